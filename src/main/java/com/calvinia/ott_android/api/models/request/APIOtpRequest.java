/*
 * Gson body for an OTP request: the login type is fixed at construction, and the contact and
 * device fields are set afterwards.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIOtpRequest {
    @SerializedName("login_type")
    public String loginType;
    /**
     * Unset fields stay null and default Gson omits null fields, so only the keys that were set
     * are sent.
     */
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("device_type")
    public String deviceType;

    public APIOtpRequest(String loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
