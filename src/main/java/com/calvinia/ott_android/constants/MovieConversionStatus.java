/*
 * Conversion states whose string values equal their names; the declared order puts CONVERTED
 * before PROCESSING, which matters for any ordinal comparison.
 */
package com.calvinia.ott_android.constants;

public enum MovieConversionStatus {
    PENDING("PENDING"),
    CONVERTED("CONVERTED"),
    PROCESSING("PROCESSING");

    public String value;

    MovieConversionStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
