/*
 * Maturity levels STANDARD, MATURE and KIDS, each value identical to its constant name.
 */
package com.calvinia.ott_android.constants;

public enum MaturityRating {
    STANDARD("STANDARD"),
    MATURE("MATURE"),
    KIDS("KIDS");

    public String value;

    MaturityRating(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
