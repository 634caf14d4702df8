/*
 * Retrofit POST endpoints for one-time passwords: request one by mobile or by email, then verify
 * it. Each sends its request object as the serialized body. All three return APIOtpResponse, so
 * one response type serves both the request step and the verify step.
 */
package lk.calvinia.deranareality.api.base;

import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpVerifyRequest;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OTPApiInterface {

    @POST("/otp/request/mobile")
    Call<APIOtpResponse> getMobileOtp(@Body APIOtpMobileRequest otpRequest);

    @POST("/otp/request/email")
    Call<APIOtpResponse> getEmailOtp(@Body APIOtpEmailRequest otpRequest);

    @POST("/otp/verify")
    Call<APIOtpResponse> verifyOtp(@Body APIOtpVerifyRequest otpRequest);

    /**
     * Codes follow declaration order, from 1 for the mobile request to 3 for verification.
     */
    int API_POST_MOBILE_OTP = 1;
    int API_POST_EMAIL_OTP = 2;
    int API_POST_VERIFY_OTP = 3;

}
