/*
 * Body pairing a reference string with an OTP, both sent as strings under the keys reference and
 * otp.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIMobileCompleteRequest {
    @SerializedName("reference")
    public String reference;
    @SerializedName("otp")
    public String otp;

    public APIMobileCompleteRequest(String reference, String otp) {
        this.reference = reference;
        this.otp = otp;
    }
}
