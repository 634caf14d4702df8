/*
 * The three password-reset calls: request an OTP, verify it, then complete the reset. The
 * constants are numbered in that order. None of the calls sends headers; each posts its request
 * object as the body.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIPasswordResetRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PasswordResetApiInterface {
    int API_RESET_PASSWORD_GET_OTP = 1;
    int API_RESET_PASSWORD_VERIFY_OTP = 2;
    int API_RESET_PASSWORD_COMPLETE = 3;

    /**
     * The first step posts the OTP request and returns an OTP response.
     */
    @POST("/users/password-reset/otp")
    Call<APIOtpResponse> getNewOtpForReset(@Body APIOtpRequest otpRequest);

    /**
     * Verification returns APIVerifyResetPwOtpResponse, a different type from the
     * APIVerifyOtpResponse returned by the completing call.
     */
    @POST("/users/password-reset/verify")
    Call<APIVerifyResetPwOtpResponse> verifyResetPasswordOtp(@Body APIVerifyOtpRequest verifyOtpResponse);

    /**
     * Completes the reset with the request object's data and returns APIVerifyOtpResponse.
     */
    @POST("/users/password-reset/complete")
    Call<APIVerifyOtpResponse> completeResetPassword(@Body APIPasswordResetRequest apiPasswordResetRequest);
}
