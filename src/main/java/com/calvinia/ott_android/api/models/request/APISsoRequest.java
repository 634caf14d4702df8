/*
 * Body carrying a single code; the field named token is sent under authorization_code.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APISsoRequest {

    @SerializedName("authorization_code")
    public String token;

    public APISsoRequest(String token) {
        this.token = token;
    }

}
