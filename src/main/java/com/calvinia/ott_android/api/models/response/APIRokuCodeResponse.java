/*
 * Gson model reading a single integer "code" field, which is null when the key is absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIRokuCodeResponse {
    @SerializedName("code")
    public Integer code;
}
