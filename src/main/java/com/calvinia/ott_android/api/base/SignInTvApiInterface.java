/*
 * Declares two header-free calls: a GET that returns a fresh code, and a POST that sends a
 * verification body and returns the result. The two constants are 1 and 2.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIVerifyRokuCodeRequest;
import com.calvinia.ott_android.api.models.response.APIRokuCodeResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SignInTvApiInterface {

    int API_POST_NEW_CODE = 1;
    int API_POST_VERIFY_OTP = 2;

    @GET("/roku/code")
    Call<APIRokuCodeResponse> getCode();

    @POST("/roku/verify-otp")
    Call<APIVerifyCodeResponse> verifyOtp(@Body APIVerifyRokuCodeRequest body);

}
