/*
 * Content kinds with lower-case wire values, e.g. SEASON gives season, so matching must use
 * getValue, not name() or valueOf.
 */
package com.calvinia.ott_android.constants;

public enum ContentType {
    CONTESTANT("contestant"),
    PROGRAM("program"),
    SEASON("season"),
    USER("user"),
    CHAT("chat");

    public String value;

    ContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
