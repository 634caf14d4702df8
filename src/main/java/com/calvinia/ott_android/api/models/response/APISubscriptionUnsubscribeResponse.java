/*
 * Gson model for an unsubscribe reply: a message and a string status code at the top, with msisdn
 * and status one level deeper under data.subscribe_response, so each step of that path may be
 * null.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISubscriptionUnsubscribeResponse {
    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;
    @SerializedName("status_code")
    public String statusCode;
    public class SubscribeResponse {

        @SerializedName("msisdn")
        public String msisdn;
        @SerializedName("status")
        public String status;

    }

    public class Data {

        @SerializedName("subscribe_response")
        public SubscribeResponse subscribeResponse;

    }
}
