/*
 * Gson model for the reply to registration or login: user and profile ids, access and refresh
 * tokens, subscription and package state, contact details and account status.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIRegisterResponse {

    @SerializedName("user_id")
    public Long userId;
    @SerializedName("profile_id")
    public Long profileId;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    /**
     * Primitive boolean, so a missing "new_user" key reads as false; the same holds for
     * isSubscribed.
     */
    @SerializedName("new_user")
    public boolean isNewUser;
    /**
     * The premium flags and gracePeriodOn are boxed, so null marks an absent key, separate from
     * true and false.
     */
    @SerializedName("is_premium_user")
    public Boolean isPremiumUser;
    @SerializedName("is_annual_premium_user")
    public Boolean isAnnualPremiumUser;
    @SerializedName("is_subscribed")
    public boolean isSubscribed;
    @SerializedName("package_id")
    public Long packageId;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("firebase_token")
    public String firebaseToken;
    @SerializedName("name")
    public String name;
    @SerializedName("role")
    public String role;
    @SerializedName("mobile_number")
    public String mobileNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("country")
    public Integer country;
    /**
     * Keeps the JSON key's spelling; it is a plain string.
     */
    @SerializedName("login_type")
    public String login_type;
    @SerializedName("next_billing_date")
    public String nextBillingDate;
    @SerializedName("grace_period_on")
    public Boolean gracePeriodOn;
    @SerializedName("user_account_status")
    public String userAccountStatus;



}
