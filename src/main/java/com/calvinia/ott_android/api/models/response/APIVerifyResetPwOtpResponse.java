/*
 * Carries the single verification_code string read by Gson from the response.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVerifyResetPwOtpResponse {
    @SerializedName("verification_code")
    public String verificationCode;
}
