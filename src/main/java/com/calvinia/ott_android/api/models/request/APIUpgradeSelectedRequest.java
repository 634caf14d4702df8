/*
 * Body for paying to upgrade to a package: user, currency, device, payment method and phone
 * number, transaction type and amount, optional card id and package id, all under camelCase keys.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIUpgradeSelectedRequest {

    /**
     * userId is a primitive long, so it cannot be null and is always written, while every other
     * field is boxed and can stay null.
     */
    @SerializedName("userId")
    public long userId;
    @SerializedName("currencyType")
    public String currencyType;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("paymentMethod")
    public String paymentMethod;
    @SerializedName("paymentPhoneNumber")
    public String paymentPhoneNumber;
    @SerializedName("transactionType")
    public String transactionType;
    @SerializedName("transactionAmount")
    public Double transactionAmount;
    @SerializedName("cardId")
    public Integer cardId;
    @SerializedName("packageId")
    public Integer packageId;

    //For upgrade
    public APIUpgradeSelectedRequest(String currencyType, String deviceType, String paymentMethod, String paymentPhoneNumber, Double transactionAmount, String transactionType, long userId,Integer cardId,Integer packageId) {
        this.currencyType = currencyType;
        this.deviceType = deviceType;
        this.paymentMethod = paymentMethod;
        this.paymentPhoneNumber = paymentPhoneNumber;
        this.transactionAmount = transactionAmount;
        this.transactionType = transactionType;
        this.userId = userId;
        this.cardId = cardId;
        this.packageId = packageId;
    }
}
