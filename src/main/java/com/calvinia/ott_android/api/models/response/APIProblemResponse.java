/*
 * Gson model for a single id and name pair read from the "id" and "name" JSON keys.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIProblemResponse {
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
}
