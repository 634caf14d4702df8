/*
 * Value holder created in one constructor call. Getters return the six text fields, while id and
 * imageId are read only through the public fields.
 */
package com.calvinia.ott_android.activity.Vote.Model;

/**
 * One reality video row: the image part (title, description, thumbnail) and the media part
 * (title, description, stream URL).
 */
public class RealityMovieModel {
    public int id;
    public String imageTitle;
    public String imageDescription;
    public String imageUrl;
    /**
     * Boxed, so unlike id it can be null.
     */
    public Integer imageId;
    public String mediaTitle;
    public String mediaDescription;
    public String mediaUrl;

    /**
     * Eight positional arguments, six of them Strings in image-then-media order; swapping two of
     * them compiles without warning.
     */
    public RealityMovieModel(int id, String imageTitle, String imageDescription, String imageUrl, Integer imageId, String mediaTitle, String mediaDescription, String mediaUrl) {
        this.id = id;
        this.imageTitle = imageTitle;
        this.imageDescription = imageDescription;
        this.imageUrl = imageUrl;
        this.imageId = imageId;
        this.mediaTitle = mediaTitle;
        this.mediaDescription = mediaDescription;
        this.mediaUrl = mediaUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaDescription() {
        return mediaDescription;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
