/*
 * Gson model for the result of a payment request, with its status, reference, redirect address and
 * subscription outcome.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIPaymentResponse {
    @SerializedName("id")
    public Integer id;
    @SerializedName("payment_status")
    public String paymentStatus;
    @SerializedName("reference")
    public String reference;
    @SerializedName("redirect_url")
    public String redirectUrl;
    /**
     * Both subscribed and downgraded are primitives, so a reply without them reads as false.
     */
    @SerializedName("subscribed")
    public boolean subscribed;
    @SerializedName("downgraded")
    public boolean downgraded;
    /**
     * Kept as the raw date string; error_msg is null when the server sends none.
     */
    @SerializedName("next_billing_date")
    public String next_billing_date;
    @SerializedName("error_msg")
    public String error_msg;
}
