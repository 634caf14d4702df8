/*
 * Body for creating a payment for a purchased item: method, transaction type and amount, user,
 * purchased item id, content type, currency, payer phone number and device type.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APICreatePaymentRequest {
    @SerializedName("paymentMethod")
    public String paymentMethod;
    @SerializedName("transactionType")
    public String transactionType;
    /**
     * Number accepts any numeric type, and Gson writes the value as given, e.g. Integer 10 as 10
     * and Double 10.0 as 10.0.
     */
    @SerializedName("transactionAmount")
    public Number transactionAmount;
    /**
     * userId and purchasedId are primitive ints, so neither can be null and both are always
     * written.
     */
    @SerializedName("userId")
    public int userId;
    /**
     * The Java name is snake_case, but the JSON key is paymentPhoneNumber.
     */
    @SerializedName("paymentPhoneNumber")
    public String payment_phone_number;
    @SerializedName("purchasedId")
    public int purchasedId;
    @SerializedName("contentType")
    public String contentType;

    @SerializedName("currencyType")
    public String currencyType;
    @SerializedName("deviceType")
    public String deviceType;


    public APICreatePaymentRequest(String contentType, String paymentMethod, int purchasedId, Number transactionAmount, String transactionType, int userId, String currencyType, String payment_phone_number, String deviceType) {
        this.contentType = contentType;
        this.paymentMethod = paymentMethod;
        this.purchasedId = purchasedId;
        this.transactionAmount = transactionAmount;
        this.transactionType = transactionType;
        this.userId = userId;
        this.currencyType = currencyType;
        this.payment_phone_number = payment_phone_number;
        this.deviceType = deviceType;
    }

}
