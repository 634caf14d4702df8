/*
 * Category layout templates; getValue returns the same upper-case text as the constant name, so
 * valueOf on a matching server string yields the same constant.
 */
package com.calvinia.ott_android.constants;

/*
 * All category template types
 */
public enum CategoryTemplate {
    STANDARD("STANDARD"),
    SPECIAL("SPECIAL"),
    VIDEO("VIDEO"),
    FEATURED("FEATURED"),
    ADVERTISEMENT("ADVERTISEMENT");

    public String value;

    CategoryTemplate(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
