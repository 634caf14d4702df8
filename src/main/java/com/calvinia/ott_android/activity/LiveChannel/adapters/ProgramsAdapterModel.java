/*
 * Plain holder built by LiveChannelActivity.displayData, one per programme, and handed in a list
 * to ProgramsRecycleViewAdapter. Fields are public and set here only by the constructor.
 */
package com.calvinia.ott_android.activity.LiveChannel.adapters;

/**
 * One programme of a live channel. date holds the time range text, duration the "n mins" text.
 */
public class ProgramsAdapterModel {
    public String title;
    public String image;
    public String date;
    public String duration;
    public String slug;
    /**
     * Copies the channel-level flag, so every row of one channel holds the same value.
     */
    public Boolean isDownloadAvailable;
    /**
     * Boxed and possibly null, so a caller unboxing it must handle null.
     */
    public Boolean isNowPlaying;
    public String synopsis;
    public String url;

    /**
     * Most arguments are Strings in fixed positional order matching the call in displayData;
     * swapping two of them compiles without warning.
     */
    public ProgramsAdapterModel(String title, String image, String date, String duration, String slug, Boolean isDownloadAvailable, Boolean isNowPlaying, String synopsis, String url) {
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.slug = slug;
        this.isDownloadAvailable = isDownloadAvailable;
        this.isNowPlaying = isNowPlaying;
        this.synopsis = synopsis;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getUrl() {
        return url;
    }

    public Boolean isNowPlaying() {
        return isNowPlaying;
    }
}
