/*
 * Gson model for one category: an id, a title, and media entries that each pair a URL with a
 * thumbnail image.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIRealityCategoryResponse {
    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;

    /**
     * Null when the JSON has no "media" key.
     */
    @SerializedName("media")
    public List<Medium> media = null;

    /**
     * The thumbnail is a nested object with its own id and baseUrl.
     */
    public class Medium{

        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;

    }

    public class Thumbnail{
        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;
    }
}
