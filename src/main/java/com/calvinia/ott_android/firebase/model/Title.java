/*
 * Groups three language variants of one title as public strings; only the English one has a
 * getter, so other readers use the fields directly.
 */
package com.calvinia.ott_android.firebase.model;

/**
 * A title in the three languages, kept in watch history entries.
 */
public class Title {
    public String english;
    public String sinhala;
    public String tamil;

    public Title() {}

    public Title(String english, String sinhala, String tamil) {
        this.english = english;
        this.sinhala = sinhala;
        this.tamil = tamil;
    }

    public String getEnglish() {
        return english;
    }
}
