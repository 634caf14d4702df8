/*
 * Gson body for a password reset, pairing the new password with the username and verification code
 * under snake_case keys.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIPasswordResetRequest {
    @SerializedName("new_password")
    public String newPassword;
    @SerializedName("username")
    public String username;
    @SerializedName("verification_code")
    public String verificationCode;

    /**
     * Takes the new password first; the three Strings are easy to swap unnoticed.
     */
    public APIPasswordResetRequest(String newPassword, String username, String verificationCode) {
        this.newPassword = newPassword;
        this.username = username;
        this.verificationCode = verificationCode;
    }
}
