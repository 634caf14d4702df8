/*
 * Gson model for one program summary: id, title, slug and an Image made of an id and a base URL.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIProgramsResponse  {


    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;
    @SerializedName("slug")
    public String slug;
    @SerializedName("image")
    public Image image;

    /**
     * Nullable fields; baseUrl is stored exactly as the server sends it.
     */
    public class Image{
        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }


}
