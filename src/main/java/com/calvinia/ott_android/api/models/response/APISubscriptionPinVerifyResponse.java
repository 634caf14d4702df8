/*
 * Gson model for a PIN verification reply: a message, a status code kept as a String, and a Data
 * block with method, msisdn, server reference and status.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISubscriptionPinVerifyResponse {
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
        @SerializedName("status")
        public String status;
    }
}
