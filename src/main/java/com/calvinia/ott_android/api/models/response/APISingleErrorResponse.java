/*
 * Gson model for an error body whose "error" key holds one message string.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISingleErrorResponse {
    @SerializedName("error")
    public String errorMessage;
}
