/*
 * Resolution scales from ONE_X to FOUR_X in ascending declared order, each value equal to its
 * constant name.
 */
package com.calvinia.ott_android.constants;

public enum ResolutionType {
    ONE_X("ONE_X"),
    TWO_X("TWO_X"),
    THREE_X("THREE_X"),
    FOUR_X("FOUR_X");

    public String value;

    ResolutionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
