/*
 * Body sending an OTP with the username it belongs to, both as strings.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIVerifyOtpRequest {

    @SerializedName("otp")
    public String otp;
    @SerializedName("username")
    public String username;

    /**
     * The OTP comes first and the username second.
     */
    public APIVerifyOtpRequest(String otp, String username) {
        this.otp = otp;
        this.username = username;
    }

}
