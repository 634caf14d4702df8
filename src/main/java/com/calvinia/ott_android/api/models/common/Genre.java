/*
 * Gson model pairing a numeric genre id with its name; either may be null.
 */
package com.calvinia.ott_android.api.models.common;

import com.google.gson.annotations.SerializedName;

public class Genre {
    @SerializedName("id")
    public Long id;
    @SerializedName("name")
    public String name;
}
