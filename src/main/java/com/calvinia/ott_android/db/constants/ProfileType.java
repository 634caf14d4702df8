/*
 * Defines KIDS, STANDARD and MATURE profile kinds, each storing its own name as value.
 */
package com.calvinia.ott_android.db.constants;

public enum ProfileType {
    KIDS("KIDS"),
    STANDARD("STANDARD"),
    MATURE("MATURE");

    public String value;

    ProfileType(String value){
        this.value = value;
    }

    public String getValue(){
        return  value;
    }
}
