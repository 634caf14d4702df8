/*
 * Gson model holding only a voter id, null when the key is absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVoterIdResponse {
    @SerializedName("voterId")
    public Integer voterId;
}
