/*
 * Declares four Retrofit POSTs that each return an APITokenResponse: credential sign-in, a
 * Facebook token exchange, a Google token exchange and a refresh call. None of them sends headers.
 * Each sends the primitive firebase flag, always present as true or false, together with a
 * serialized body. The flag is declared before the body here, unlike in RegistrationApiInterface,
 * which has no effect on the request.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIFBTokenRequest;
import com.calvinia.ott_android.api.models.request.APIGoogleTokenRequest;
import com.calvinia.ott_android.api.models.request.APINewTokenRequest;
import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.response.APITokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TokenApiInterface {
    int API_POST_SIGN_IN = 1;
    int API_POST_GET_FROM_FB_TOKEN = 2;
    int API_POST_GET_FROM_GOOGLE_TOKEN = 3;
    int API_POST_GET_NEW_TOKEN = 4;

    @POST("/token")
    Call<APITokenResponse> userSignIn(@Query("firebase") boolean extraUser, @Body APISignInRequest body);

    @POST("/token/facebook")
    Call<APITokenResponse> getTokenUsingFacebook(@Query("firebase") boolean extraUser, @Body APIFBTokenRequest body);

    @POST("/token/google")
    Call<APITokenResponse> getTokenUsingGoogle(@Query("firebase") boolean extraUser, @Body APIGoogleTokenRequest body);

    @POST("/token/refresh-token")
    Call<APITokenResponse> getNewAccessToken(@Query("firebase") boolean extraUser, @Body APINewTokenRequest body);


}
