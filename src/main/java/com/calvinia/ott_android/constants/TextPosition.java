/*
 * Six text placements, three on top and three at the bottom, each ordered left, middle, right;
 * each value equals its constant name.
 */
package com.calvinia.ott_android.constants;

public enum TextPosition {
    TOP_LEFT("TOP_LEFT"),
    TOP_MIDDLE("TOP_MIDDLE"),
    TOP_RIGHT("TOP_RIGHT"),
    BOTTOM_LEFT("BOTTOM_LEFT"),
    BOTTOM_MIDDLE("BOTTOM_MIDDLE"),
    BOTTOM_RIGHT("BOTTOM_RIGHT");

    public String value;

    TextPosition(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
