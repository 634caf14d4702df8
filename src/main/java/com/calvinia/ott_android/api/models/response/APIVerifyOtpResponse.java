/*
 * Carries the login type, account status, username and user id that Gson reads.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVerifyOtpResponse {
    @SerializedName("login_type")
    public String loginType;

    @SerializedName("user_account_status")
    public String userAccountStatus;

    @SerializedName("username")
    public String username;

    /**
     * Primitive long: a missing or null user_id leaves 0.
     */
    @SerializedName("user_id")
    public long userId;
}
