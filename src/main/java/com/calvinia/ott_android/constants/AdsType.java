/*
 * Ad placement kinds, each carrying a wire string from getValue that differs from the constant
 * name, e.g. VOTE gives votePageAd.
 */
package com.calvinia.ott_android.constants;

public enum AdsType {
    ADVERTISEMENT("advertisement"),
    CONTESTANT("contestantPageAd"),
    VOTE("votePageAd");

    public String value;

    AdsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
