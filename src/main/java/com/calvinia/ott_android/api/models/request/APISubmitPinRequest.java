/*
 * Body submitting a PIN, kept as a string, for the app user id under app_user_id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APISubmitPinRequest {
    @SerializedName("app_user_id")
    public Integer appUserId;
    @SerializedName("pin")
    public String pin;

    public APISubmitPinRequest(Integer appUserId, String pin) {
        this.appUserId = appUserId;
        this.pin = pin;
    }
}
