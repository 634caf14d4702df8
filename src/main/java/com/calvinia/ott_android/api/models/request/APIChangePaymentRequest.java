/*
 * Body for changing a user's payment method, carrying the mobile number, the device type and an
 * optional preferred flag sent as isPreffered.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIChangePaymentRequest {
    @SerializedName("user_id")
    public Long userId;
    @SerializedName("payment_method")
    public String paymentMethod;
    @SerializedName("mobile_number")
    public String mobileNumber;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("isPreffered")
    public Boolean isPreffered;

    /**
     * The primitive boolean is boxed into isPreffered, so this form always sets the flag.
     */
    public APIChangePaymentRequest(Long userId,String deviceType, String paymentMethod, String mobileNumber,boolean isPreffered) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.paymentMethod = paymentMethod;
        this.mobileNumber = mobileNumber;
        this.isPreffered = isPreffered;
    }

    /**
     * This form leaves isPreffered null; the other four fields are set as in the first form.
     */
    public APIChangePaymentRequest(Long userId, String deviceType, String paymentMethod, String mobileNumber) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.paymentMethod = paymentMethod;
        this.mobileNumber = mobileNumber;
    }
}
