/*
 * Body for paying for a package subscription: package id, payment method, transaction type and
 * amount, user, currency and device type.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APISubscribePaymentRequest {
    @SerializedName("userId")
    public Integer userId;
    @SerializedName("currencyType")
    public String currencyType;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("paymentMethod")
    public String paymentMethod;
    @SerializedName("transactionType")
    public String transactionType;
    /**
     * Number takes any numeric type, and Gson writes the value as given, e.g. Integer 5 as 5 and
     * Double 5.0 as 5.0.
     */
    @SerializedName("transactionAmount")
    public Number transactionAmount;
    @SerializedName("packageId")
    public Integer packageId;

    /**
     * The parameters start with packageId, unlike the field order.
     */
    public APISubscribePaymentRequest(Integer packageId, String paymentMethod, String transactionType, Number transactionAmount, Integer userId, String currencyType, String deviceType) {
        this.packageId = packageId;
        this.paymentMethod = paymentMethod;
        this.transactionType = transactionType;
        this.transactionAmount = transactionAmount;
        this.userId = userId;
        this.currencyType = currencyType;
        this.deviceType = deviceType;
    }
}
