/*
 * Body for paying to rent a chosen item: user, currency, device, payment method and phone number,
 * transaction type and amount, optional card id, content type and purchased item id, all under
 * camelCase keys.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIRentSelectedRequest {

    @SerializedName("userId")
    public Long userId;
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
    /**
     * transactionAmount is a Double here, while the create-payment and subscribe requests use
     * Number.
     */
    @SerializedName("transactionAmount")
    public Double transactionAmount;
    @SerializedName("cardId")
    public Integer cardId;
    @SerializedName("contentType")
    public String contentType;
    @SerializedName("purchasedId")
    public Long purchasedId;

    /**
     * Every field is boxed, so any argument passed as null, cardId for example, stays null.
     */
    public APIRentSelectedRequest(String contentType, String currencyType, String deviceType, String paymentMethod, String paymentPhoneNumber, Long purchasedId, Double transactionAmount, String transactionType, Long userId,Integer cardId) {
        this.contentType = contentType;
        this.currencyType = currencyType;
        this.deviceType = deviceType;
        this.paymentMethod = paymentMethod;
        this.paymentPhoneNumber = paymentPhoneNumber;
        this.purchasedId = purchasedId;
        this.transactionAmount = transactionAmount;
        this.transactionType = transactionType;
        this.userId = userId;
        this.cardId = cardId;
    }

}
