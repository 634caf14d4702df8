/*
 * Gson model for decoded API token claims; iat and exp are boxed Long, so an absent claim reads as
 * null.
 */
package com.calvinia.ott_android.model;

import com.google.gson.annotations.SerializedName;

public class APITokenDecodeResponse {
    @SerializedName("userId")
    public String userId;
    @SerializedName("role")
    public String role;
    @SerializedName("iat")
    public Long iat;
    @SerializedName("exp")
    public Long exp;
    @SerializedName("sub")
    public String sub;
}
