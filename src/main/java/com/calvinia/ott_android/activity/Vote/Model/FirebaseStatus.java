/*
 * The no-argument constructor lets the counter be filled from the document; totalCount stays 0
 * until set.
 */
package com.calvinia.ott_android.activity.Vote.Model;

/**
 * Follow counter document of a program, season or contestant.
 */
public class FirebaseStatus {
    public int totalCount;

    public FirebaseStatus() {
    }

    public int getTotalCount() {
        return totalCount;
    }
}
