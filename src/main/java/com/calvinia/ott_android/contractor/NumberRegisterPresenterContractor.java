/*
 * Declares the contract for registering by number, pairing four Presenter requests with four View
 * callbacks: getting an OTP, validating a username, and signing in through Facebook or through
 * Google. Each callback takes its response together with a String request tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIFacebookRequest;
import com.calvinia.ott_android.api.models.request.APIGoogleSignRequest;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;

/**
 * Contractor
 * of Number Register Presenter & View
 */
public interface NumberRegisterPresenterContractor {

    /**
     * validateUsername takes a bare String, while each of the other three requests takes its own
     * request object.
     */
    interface Presenter {

        //get otp part
        void getOtp(APIOtpRequest otpRequest);

        //validate username part
        void validateUsername(String username);

        //authenticate Facebook
        void authenticateMobileFacebookUser(APIFacebookRequest request);
        //authenticate Google
        void authenticateMobileGoogleUser(APIGoogleSignRequest googleSignRequest);

    }

    /**
     * Username validation reuses the OTP-verification response type, and both social sign-ins
     * return the same registration response type.
     */
    interface View {
        //get otp part
        void displayData(APIOtpResponse otpResponse, String requestTag);

        //validate username part
        void displayUsername(APIVerifyOtpResponse verifyOtpResponse, String requestTag);

        //authenticate Facebook
        void displayFacebookData(APIRegisterResponse registerResponse, String requestTag);
        //authenticate Google
        void displayGoogleData(APIRegisterResponse registerResponse, String requestTag);
    }

}
