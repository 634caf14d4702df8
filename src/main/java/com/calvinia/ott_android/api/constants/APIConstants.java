/*
 * Holds the client's fixed configuration as enum constants: service base URLs, collection and
 * topic names, the API version string, a default country id and the Retrofit timeout. Each
 * constant is built by one of two constructors, which fills either the string field or the long
 * field.
 */
package com.calvinia.ott_android.api.constants;

public enum APIConstants {
    API_SERVER_BASE_URL("https://screen-api.ott-service.example"),
    API_SERVER_BASE_URL_MOVIE("https://content-detail-api.ott-service.example"),
    API_SERVER_BASE_URL_AUTH("https://auth-api.ott-service.example"),
    API_SERVER_BASE_URL_SEARCH("https://search-api.ott-service.example"),
    API_SERVER_BASE_URL_PAYMENT("https://payment-api.ott-service.example"),
    API_SERVER_BASE_URL_ADS("https://ads-api.ott-service.example/serveAds?"),

    API_SERVER_BASE_URL_CONTENT("https://content.stg.reality.vendor.example"),
    API_SERVER_BASE_URL_VOTE("https://voting.stg.reality.vendor.example"),

        NOTIFICATION_TOPIC("common-stg"),
        FIREBASE_DB_COLLECTION("profileProduction"),
        FIREBASE_WATCH_HISTORY("production"),
        FIREBASE_DB_SCREEN_COLLECTION("screensProduction"),
        FIREBASE_CONTENT_DATA("ContentDataProduction"),
        FIREBASE_DB_WATCH_HOURS_COLLECTION("watchHoursProduction"),
        CHAT_CONTESTANT_COLLECTION("chatContestantsStg"),
        CHAT_USER_COLLECTION("chatUsersStg"),
        FIREBASE_MY_FAVOURITES("favorites"),

    API_SIGN_COOKIE("http://203.0.113.10:3000"),

    API_VERSION("v1"),

    API_COUNTRY_ID(1L),


    API_RETROFIT_TIMEOUT(10L);

    /**
     * Each constant sets only one of value and longValue, and the other keeps its default of null
     * or 0. For example, API_COUNTRY_ID.getValue() returns null and API_VERSION.getLongValue()
     * returns 0.
     */
    public String value;
    public long longValue;

    /**
     * Used by every constant given a String literal, which leaves longValue at 0.
     */
    APIConstants(String value) {
        this.value = value;
    }

    /**
     * Used only by API_COUNTRY_ID and API_RETROFIT_TIMEOUT, whose long literals select this
     * overload.
     */
    APIConstants(long longValue) {
        this.longValue = longValue;
    }

    public String getValue() {
        return value;
    }

    public long getLongValue() {
        return longValue;
    }
}
