/*
 * Holds one bonus item set through the constructor. Getters expose title, url, mediaType and
 * imageUrl, while id and description are reachable only through the public fields.
 */
package com.calvinia.ott_android.activity.Vote.Model;

/**
 * One bonus content item of a contestant. url is what a tap opens, imageUrl the picture shown.
 */
public class BonusContentModel {
    /**
     * Boxed, so it can be null.
     */
    public Integer id;
    public String title;
    public String description;
    public String url;
    /**
     * Kept as given; its values are not checked here.
     */
    public String mediaType;
    public String imageUrl;

    public BonusContentModel(Integer id, String title, String description, String url, String mediaType, String imageUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
        this.mediaType = mediaType;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
