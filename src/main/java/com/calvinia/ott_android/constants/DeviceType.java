/*
 * Device kinds; each value equals its constant name, including the underscore in GAMING_CONSOLE.
 */
package com.calvinia.ott_android.constants;

public enum DeviceType {
    MOBILE("MOBILE"),
    WEBSITE("WEBSITE"),
    TABLET("TABLET"),
    GAMING_CONSOLE("GAMING_CONSOLE"),
    TV("TV");

    public String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
