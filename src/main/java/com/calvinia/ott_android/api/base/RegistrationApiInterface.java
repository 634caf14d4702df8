/*
 * Declares the Retrofit calls for OTP-based sign-up, password and social sign-in, username checks,
 * changing mobile number or email, and deleting an account. The first seven methods send no
 * headers at all. The remaining six send only an Authorization header, and unlike the other
 * interfaces in this package they send no X-Api-Version. The change and delete methods come as an
 * OTP request followed by a matching verify call.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIFacebookRequest;
import com.calvinia.ott_android.api.models.request.APIGoogleSignRequest;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIRegisterRequest;
import com.calvinia.ott_android.api.models.request.APIRenameProfileRequest;
import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.DeleteAccountResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RegistrationApiInterface {
    /**
     * Numbered 1 to 14 without repeats. API_POST_SIGN_IN and API_POST_VERIFY_OTP also appear in
     * other interfaces of this package, so a constant only has meaning together with its
     * interface.
     */
    int API_POST_NEW_OTP = 1;
    int API_POST_VERIFY_OTP = 2;
    int API_POST_REGISTER = 3;
    int API_POST_SIGN_IN = 4;
    int API_POST_FACEBOOK_USER_SIGN_IN = 5;
    int API_POST_GOOGLE_USER_SIGN_IN = 6;
    int API_VALIDATE_USER_NAME = 7;
    int API_CHANGE_MOBILE_NO = 8;
    int API_CHANGE_MOBILE_NO_VERIFY = 9;
    int API_CHANGE_EMAIL = 10;
    int API_CHANGE_EMAIL_VERIFY = 11;
    int API_NEW_DELETE_OTP = 12;
    int API_VERIFY_NEW_OTP = 13;
    int API_DELETE_ACCOUNT = 14;


    @POST("/users/new-otp")
    Call<APIOtpResponse> getOtp(@Body APIOtpRequest body);

    @POST("/users/verify-otp")
    Call<APIVerifyOtpResponse> verifyOtp(@Body APIVerifyOtpRequest body);

    /**
     * The primitive boolean is always sent, as firebase=true or firebase=false; the sign-in calls
     * below do the same. The user id fills the path and must not be null.
     */
    @POST("/users/{user-id}/register")
    Call<APIRegisterResponse> register(@Path("user-id") Long id, @Body APIRegisterRequest body, @Query("firebase") boolean extraUser);

    @POST("/users/sign-in")
    Call<APIRegisterResponse> signIn(@Body APISignInRequest body, @Query("firebase") boolean extraUser);

    @POST("/facebook/mobile-authenticate")
    Call<APIRegisterResponse> authenticateMobileFacebookUser(@Body APIFacebookRequest body, @Query("firebase") boolean extraUser);

    @POST("/google/mobile-authenticate")
    Call<APIRegisterResponse> authenticateMobileGoogleUser(@Body APIGoogleSignRequest body, @Query("firebase") boolean extraUser);

    /**
     * The username is URL-encoded into the path, so reserved characters in it do not split the
     * path. The response reuses the OTP verify type.
     */
    @GET("/users/validate/{username}")
    Call<APIVerifyOtpResponse> validateUsername(@Path("username") String username);

    @POST("/users/change-mobile/otp")
    Call<APIRenameProfileResponse> mobileNoChange(@Header("Authorization") String token, @Body APIRenameProfileRequest body);

    @POST("/users/change-mobile/verify")
    Call<APIRenameProfileResponse> mobileNoChangeVerify(@Header("Authorization") String token, @Body APIRenameProfileRequest body);

    @POST("/users/change-email/otp")
    Call<APIRenameProfileResponse> emailChange(@Header("Authorization") String token, @Body APIRenameProfileRequest body);

    @POST("/users/change-email/verify")
    Call<APIRenameProfileResponse> emailChangeVerify(@Header("Authorization") String token, @Body APIRenameProfileRequest body);

    @POST("/users/delete/otp")
    Call<APIOtpResponse> getDeleteOtp(@Header("Authorization") String token, @Body APIOtpRequest body);

    @POST("/users/delete/verify-otp")
    Call<APIVerifyOtpResponse> verifyDeleteOtp(@Header("Authorization") String token, @Body APIVerifyOtpRequest body);

    @DELETE("/deleteUser/{user_id}")
    Call<DeleteAccountResponse> deleteAccount(@Header("Authorization") String token, @Path("user_id") Integer id);


}
