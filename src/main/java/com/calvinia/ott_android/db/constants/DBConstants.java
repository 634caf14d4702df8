/*
 * Holds the main database name as a string, read through getStringValue or the public field.
 */
package com.calvinia.ott_android.db.constants;

public enum DBConstants {

    MAIN_DB_NAME("ott.db.main");

    public String stringValue;

    DBConstants(String stringValue){
        this.stringValue = stringValue;
    }

    public String getStringValue(){
        return this.stringValue;
    }

}
