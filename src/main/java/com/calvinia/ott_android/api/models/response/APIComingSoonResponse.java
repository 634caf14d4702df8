/*
 * Gson reads a coming-soon item into this type: a string id and an image URL, both null when
 * absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIComingSoonResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("image_url")
    public String image_url;
}
