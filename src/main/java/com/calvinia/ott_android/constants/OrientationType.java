/*
 * Two orientations, PORTRAIT and LANDSCAPE, each value identical to its constant name.
 */
package com.calvinia.ott_android.constants;

public enum OrientationType {
    PORTRAIT("PORTRAIT"),
    LANDSCAPE("LANDSCAPE");

    public String value;

    OrientationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
