/*
 * Poster content kinds; values match names except TV_SHOWS, whose value is TV_SHOW, so look kinds
 * up by getValue, not by name() or valueOf.
 */
package com.calvinia.ott_android.constants;

public enum PosterType {
    MOVIE("MOVIE"),
    SPECIAL("SPECIAL"),
    VIDEO("VIDEO"),
    /**
     * Singular value: valueOf("TV_SHOW") would throw, since the constant is named TV_SHOWS.
     */
    TV_SHOWS("TV_SHOW"),
    TV_EPISODE("TV_EPISODE"),
    LIVE_CHANNEL("LIVE_CHANNEL"),
    VIDEO_CHANNEL("VIDEO_CHANNEL");

    public String value;

    PosterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
