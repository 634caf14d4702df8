/*
 * Cast roles; each value string is identical to its constant name, e.g. DIRECTOR gives DIRECTOR.
 */
package com.calvinia.ott_android.constants;

public enum CastMembersRole {
    ACTOR("ACTOR"),
    DIRECTOR("DIRECTOR"),
    PRODUCER("PRODUCER");

    public String value;

    CastMembersRole(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
