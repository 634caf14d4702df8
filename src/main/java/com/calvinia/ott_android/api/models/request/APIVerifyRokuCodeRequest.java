/*
 * Body carrying one code string, under the key code, for verification.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIVerifyRokuCodeRequest {
    @SerializedName("code")
    public String code;

    public APIVerifyRokuCodeRequest(String code) {
        this.code = code;
    }

}
