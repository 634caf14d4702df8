/*
 * Defines the PAID and FREE download kinds, each holding its own name as a string.
 */
package com.calvinia.ott_android.db.constants;

public enum DownLoadType {

    PAID("PAID"),
    FREE("FREE");

    public String  value;

    DownLoadType(String value){
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
