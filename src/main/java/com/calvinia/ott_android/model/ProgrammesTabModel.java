/*
 * Pairs a tab's label with its date string; both are set only by the constructor, and the getters
 * return them unchanged.
 */
package com.calvinia.ott_android.model;

/**
 * One day tab of a live channel's programme guide; date is yyyy-MM-dd.
 */
public class ProgrammesTabModel {
    public String displayName;
    public String date;

    public ProgrammesTabModel(String displayName, String date) {
        this.displayName = displayName;
        this.date = date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDate() {
        return date;
    }
}
