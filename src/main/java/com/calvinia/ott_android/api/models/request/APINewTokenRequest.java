/*
 * Gson body sent to the token service to trade a refresh token for a new token, serialized as
 * {"refreshToken": value}.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APINewTokenRequest {
    /**
     * camelCase, like the keys of APITokenResponse from the same token service.
     */
    @SerializedName("refreshToken")
    public String refreshToken;

    public APINewTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
