/*
 * Subscription package kinds whose values equal their names, so a package type string can go
 * through valueOf, though an unknown string makes valueOf throw.
 */
package com.calvinia.ott_android.constants;

public enum PackageType {
    PREMIUM("PREMIUM"),
    ANNUAL_PREMIUM("ANNUAL_PREMIUM"),
    STANDARD("STANDARD"),
    FREE("FREE"),
    DEFAULT("DEFAULT");

    public String value;

    PackageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
