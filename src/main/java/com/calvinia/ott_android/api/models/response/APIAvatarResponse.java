/*
 * Gson reads an avatar's id and URL into this type; avatar_id is a primitive int, so a missing key
 * reads as 0.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIAvatarResponse {


    @SerializedName("avatar_id")
    public int avatar_id;


    @SerializedName("avatar_url")
    public String avatar_url;


}
