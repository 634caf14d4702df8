/*
 * Gson model for a single sign-on result: an access token, plus country and user id as boxed
 * Integers that are null when absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISsoResponse {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("country")
    public Integer country;
    @SerializedName("user_id")
    public Integer user_id;
}
