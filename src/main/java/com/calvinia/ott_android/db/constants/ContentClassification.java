/*
 * Defines four content kinds, each holding a string equal to its own constant name.
 */
package com.calvinia.ott_android.db.constants;

public enum ContentClassification {
    MOVIE("MOVIE"),
    VIDEO("VIDEO"),
    TV_EPISODE("TV_EPISODE"),
    TV_SHOW("TV_SHOW");

    public String value;

    ContentClassification(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
