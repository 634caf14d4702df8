/*
 * Gson model for a token grant: access and refresh tokens, a scope, a Firebase token, and
 * expiresIn as a boxed Long that is null when absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APITokenResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("expiresIn")
    public Long expiresIn;
    @SerializedName("firebaseToken")
    public String firebaseToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("scope")
    public String scope;

}
