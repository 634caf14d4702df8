/*
 * Gson model for one program: its id, title and image, and a list of seasons, each with its own
 * id, title and image.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIProgramDetailsResponse {

    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public Image image;
    /**
     * Null when the JSON has no "seasons" key.
     */
    @SerializedName("seasons")
    public List<Season> seasons = null;

    public class Image {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public Integer id;

    }

    /**
     * Seasons reuse the same Image type as the program itself.
     */
    public class Season{

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;
        @SerializedName("image")
        public Image image;

    }
}
