/*
 * Gson model for a subscribe reply; it matches the PIN verify reply, except that its Data also
 * carries service_id. status_code is a String, so compare it as text rather than as a number.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISubscriptionSubscribeResponse {
    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;
    @SerializedName("status_code")
    public String statusCode;

    public class Data {

        @SerializedName("method")
        public String method;
        @SerializedName("msisdn")
        public String msisdn;
        @SerializedName("server_ref")
        public String serverRef;
        @SerializedName("service_id")
        public String serviceId;
        @SerializedName("status")
        public String status;

    }
}
