/*
 * Holds a video's id, title, videoUrl and integer runTime, all public and all set once by the
 * constructor.
 */
package com.calvinia.ott_android.model;

public class VideoModel {
    public String id;
    public String title;
    public String videoUrl;
    public int runTime;

    public VideoModel(String id, String title, String videoUrl, int runTime) {
        this.id = id;
        this.title = title;
        this.videoUrl = videoUrl;
        this.runTime = runTime;
    }
}
