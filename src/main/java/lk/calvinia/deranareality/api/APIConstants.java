/*
 * Holds fixed configuration values: three server base URLs, a notification topic, two chat
 * collection names, a sign-cookie address and a timeout. Each constant carries either a string or
 * a number.
 */
package lk.calvinia.deranareality.api;

public enum APIConstants {

    API_SERVER_BASE_URL_CONTENT("https://content.stg.app.example"),

    API_SERVER_BASE_URL_AUTH("https://auth.stg.app.example"),
    API_SERVER_BASE_URL_VOTE("https://voting.stg.app.example"),
    NOTIFICATION_TOPIC("common-stg"),
    CHAT_CONTESTANT_COLLECTION("chatContestantsStg"),
    CHAT_USER_COLLECTION("chatUsersStg"),

    API_SIGN_COOKIE("http://203.0.113.10:3000"),

    /**
     * The int literal widens to long and selects the numeric constructor, so only getLongValue
     * returns 10 here.
     */
    API_RETROFIT_TIMEOUT(10);


    /**
     * A constant built from a string leaves longValue at 0, and one built from a number leaves
     * value null, so callers must use the getter that matches the constant.
     */
    private String value;
    private long longValue;

    APIConstants(String value){
        this.value = value;
    }
    APIConstants(long value){
        this.longValue = value;
    }

    public String getValue() {
        return value;
    }
    public long getLongValue() {
        return longValue;
    }
}
