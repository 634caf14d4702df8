/*
 * Body for Google sign-in carrying the ID token under id_token and the device type under
 * device_type.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIGoogleSignRequest {
    @SerializedName("id_token")
    public String idToken;
    @SerializedName("device_type")
    public String deviceType;

    public APIGoogleSignRequest(String idToken, String deviceType) {
        this.idToken = idToken;
        this.deviceType = deviceType;
    }
}
