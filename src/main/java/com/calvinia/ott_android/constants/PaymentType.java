/*
 * Two payment routes, DIALOG and IPG, each value equal to its constant name.
 */
package com.calvinia.ott_android.constants;

public enum PaymentType {
    DIALOG("DIALOG"),
    IPG("IPG");

    public String value;

    PaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
