/*
 * Both values are set by the constructor and read through isAdded and getImageUrl; the fields are
 * public, so they can also be changed in place.
 */
package com.calvinia.ott_android.activity.Vote.count;

/**
 * One vote slot: added is true once a vote was cast in it, with the voted contestant's image.
 */
public class VoteCountItemModel {
    public boolean added;
    public String imageUrl;

    public VoteCountItemModel(boolean added, String imageUrl) {
        this.added = added;
        this.imageUrl = imageUrl;
    }

    public boolean isAdded() {
        return added;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
