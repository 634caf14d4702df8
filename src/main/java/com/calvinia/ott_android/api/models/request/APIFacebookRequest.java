/*
 * Body carrying a Facebook access token, sent under the key acces_token exactly as spelled in the
 * annotation.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIFacebookRequest {
    @SerializedName("acces_token")
    public String accesToken;

    public APIFacebookRequest(String accesToken) {
        this.accesToken = accesToken;
    }
}
