/*
 * Gson reads a created payment into this type: a reference, an id, a redirect URL, a subscription
 * flag and a payment status.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APICreatePaymentResponse {

    @SerializedName("reference")
    public String reference;
    @SerializedName("id")
    public Integer id;
    @SerializedName("redirect_url")
    public String redirectUrl;

    /**
     * Primitive boolean, so an absent subscribed key reads as false.
     */
    @SerializedName("subscribed")
    public boolean subscribed;

    @SerializedName("payment_status")
    public String paymentStatus;


}
