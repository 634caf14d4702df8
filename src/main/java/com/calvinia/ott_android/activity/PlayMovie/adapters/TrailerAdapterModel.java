/*
 * Holds one trailer for a list: its name, image URL, runtime text and the video URL to play. All
 * are set in the constructor and read back through plain getters.
 */
package com.calvinia.ott_android.activity.PlayMovie.adapters;

public class TrailerAdapterModel {
    public String name;
    public String image;
    /**
     * Kept as display text, with no parsing or unit.
     */
    public String runtime;
    public String videoUrl;

    public TrailerAdapterModel(String name, String image, String runtime, String videoUrl) {
        this.name = name;
        this.image = image;
        this.runtime = runtime;
        this.videoUrl = videoUrl;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
