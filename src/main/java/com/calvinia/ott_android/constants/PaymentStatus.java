/*
 * Payment states, each value equal to its name; valueOf throws IllegalArgumentException on any
 * other string.
 */
package com.calvinia.ott_android.constants;

public enum PaymentStatus {
    ACCEPTED("ACCEPTED"),
    RECONCILED("RECONCILED"),
    UNSUBSCRIBED("UNSUBSCRIBED"),
    PENDING("PENDING");

    public String value;

    PaymentStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
