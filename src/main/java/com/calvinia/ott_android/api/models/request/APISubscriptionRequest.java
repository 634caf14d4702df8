/*
 * Body linking an app user id to an MSISDN mobile number string, under app_user_id and msisdn.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APISubscriptionRequest {
    @SerializedName("app_user_id")
    public Long appUserId;
    @SerializedName("msisdn")
    public String msisdn;

    public APISubscriptionRequest(Long appUserId, String msisdn) {
        this.appUserId = appUserId;
        this.msisdn = msisdn;
    }
}
