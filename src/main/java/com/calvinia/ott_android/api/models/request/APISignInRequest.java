/*
 * Body for signing in with a login type, username and password.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APISignInRequest {
    @SerializedName("login_type")
    public String loginType;
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;

    /**
     * The parameters run login type, password, username, so the password is passed before the
     * username.
     */
    public APISignInRequest(String loginType, String password, String username) {
        this.loginType = loginType;
        this.password = password;
        this.username = username;
    }
}
