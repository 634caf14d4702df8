/*
 * Gson model for one season's details: its id, title, an Image given by base URL and id, and the
 * list of competitions it holds, each as an id and title.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APISeasonDetailsResponse {
    /**
     * Null when the key is absent; the initializer only restates that default.
     */
    @SerializedName("competitions")
    public List<Competitions> competitions = null;
    @SerializedName("id")
    public Integer id;
    @SerializedName("image")
    public Image image;
    @SerializedName("title")
    public String title;

    public class Image {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public Integer id;

    }
    public class Competitions {

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;

    }
}
