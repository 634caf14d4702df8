/*
 * Declares one header-free GET that URL-encodes the token into the path and decodes the reply as a
 * signed cookie response.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APISignCookieResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SignCookieApiInterface {
    int API_GET_SIGN_COOKIE = 1;

    @GET("/getSignedCookie/{token}")
    Call<APISignCookieResponse> getSignedCookie(@Path("token") String token);
}
