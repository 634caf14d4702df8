package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIRenameProfileRequest {
    @SerializedName("old_mobile")
    public String old_mobile;
    /**
     * A long, so the new number is sent as a whole JSON number, while old_mobile is sent as a
     * string.
     */
    @SerializedName("new_mobile")
    public long new_mobile;
    @SerializedName("login_type")
    public String login_type;
    @SerializedName("old_email")
    public String old_email;
    @SerializedName("new_email")
    public String new_email;
    @SerializedName("username")
    public String username;
    @SerializedName("otp")
    public String otp;


    /**
     * The mobile form. The email and username fields stay null.
     */
    public APIRenameProfileRequest(String old_mobile, long new_mobile, String login_type) {
        this.old_mobile = old_mobile;
        this.new_mobile = new_mobile;
        this.login_type = login_type;
    }

    /**
     * The email form. new_mobile is primitive, so it stays 0 and is still sent.
     */
    public APIRenameProfileRequest(String old_email, String new_email, String login_type) {
        this.old_email = old_email;
        this.new_email = new_email;
        this.login_type = login_type;
    }

    /**
     * The OTP step takes the username first, the reverse of APIVerifyOtpRequest.
     */
    public APIRenameProfileRequest(String username, String otp) {
        this.username = username;
        this.otp = otp;
    }
}
