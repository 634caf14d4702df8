/*
 * The no-argument constructor and public fields let the ad document's values be filled in by field
 * name.
 */
package com.calvinia.ott_android.activity.Vote.Model;

/**
 * Ad document of the vote and contestant pages: the image to show and the link it opens.
 */
public class Advertisement {
    public String adsUrl;
    public String imageUrl;

    public Advertisement() {
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
