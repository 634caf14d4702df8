/*
 * Gson model for one saved payment method, which can also be built directly through its
 * constructor.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIPaymentInfoResponse {
    /**
     * Copies each argument unchanged into the field of the same name, with no checks, so null
     * arguments stay null.
     */
    public APIPaymentInfoResponse(Integer id, String cardNumber, String cardType, String mobileNumber, String paymentMethod,Boolean isPreferred) {
        this.id = id;
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.mobileNumber = mobileNumber;
        this.paymentMethod = paymentMethod;
        this.isPreferred = isPreferred;
    }

    @SerializedName("payment_method")
    public String paymentMethod;
    @SerializedName("id")
    public Integer id;
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("card_type")
    public String cardType;
    @SerializedName("mobile_number")
    public String mobileNumber;
    /**
     * Boxed Boolean, so null means the key was absent, which is not the same as false.
     */
    @SerializedName("is_preferred")
    public Boolean isPreferred;
}
