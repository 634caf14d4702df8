/*
 * Enumerates ad placements, each paired with a string that differs from its constant name, so
 * getValue, not name(), yields that string.
 */
package lk.calvinia.deranareality.api.constant;

public enum AdsType {
    ADVERTISEMENT("advertisement"), CONTESTANT("contestantPageAd"), VOTE("votePageAd");

    private final String value;

    AdsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
