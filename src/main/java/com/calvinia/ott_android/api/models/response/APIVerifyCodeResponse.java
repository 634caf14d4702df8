/*
 * Holds the account status, access, refresh and Firebase tokens, user and profile ids, and
 * subscription details that Gson reads from the JSON keys below.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVerifyCodeResponse {

    @SerializedName("user_account_status")
    public String userAccountStatus;

    /**
     * Primitive boolean, so an absent key reads as false, while isPremiumUser and gracePeriodOn
     * stay null when absent.
     */
    @SerializedName("new_user")
    public boolean isNewUser;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("firebase_token")
    public String firebaseToken;


    @SerializedName("name")
    public String name;

    /**
     * Declared as Object, so Gson fills it with whatever the JSON value is, such as a string, a
     * number, a map or null.
     */
    @SerializedName("email")
    public Object email;

    @SerializedName("country")
    public Integer country;


    @SerializedName("mobile_number")
    public Object mobileNumber;

    @SerializedName("profile_id")
    public Long profileId;

    @SerializedName("user_id")
    public Long userId;

    @SerializedName("role")
    public String role;

    @SerializedName("is_premium_user")
    public Boolean isPremiumUser;

    @SerializedName("is_subscribed")
    public boolean isSubscribed;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("package_id")
    public Long packageId;

    @SerializedName("grace_period_on")
    public Boolean gracePeriodOn;

    @SerializedName("next_billing_date")
    public String nextBillingDate;

}
