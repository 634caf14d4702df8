/*
 * Gson shape of an error body {"error": {"description": text}}; error stays null when the key is
 * missing.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIErrorResponse {

    public class Error {

        @SerializedName("description")
        public String description;

    }

    @SerializedName("error")
    public APIErrorResponse.Error error;
}
