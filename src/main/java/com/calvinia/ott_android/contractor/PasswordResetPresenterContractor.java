package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIPasswordResetRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;

/**
 * Contractor for the Verify Otp
 * Password Reset Presenter & View
 */
public interface PasswordResetPresenterContractor {
    /**
     * Getting, verifying and completing the reset are three separate calls, each with its own View
     * callback.
     */
    interface Presenter{
        /**
         * Method to get otp for reset
         * @param otpRequest - otp request
         */
        void getNewOtpForReset(APIOtpRequest otpRequest);
        /**
         * method to verify otp for reset password
         * @param verifyOtpRequest - verify otp request
         */
        void verifyResetPasswordOtp(APIVerifyOtpRequest verifyOtpRequest);

        /**
         * method complete reset password process
         * @param passwordResetRequest - password reset request
         */
        void completeResetPassword(APIPasswordResetRequest passwordResetRequest);

    }

    /**
     * displayVerifyReset receives APIVerifyResetPwOtpResponse and displayCompleteReset receives
     * APIVerifyOtpResponse; the types differ, so the two responses cannot be passed to the wrong
     * callback.
     */
    interface View{
        /**
         * * method to display otp & request tag
         * @param otpResponse -api otp response
         * @param trackerId -tracker id
         */
        void displayResetOtp(APIOtpResponse otpResponse, String trackerId);

        /**
         * method to display verify response and tracker Id
         * @param apiVerifyResetPwOtpResponse - api reset password response
         * @param trackerId - tracker id
         */
        void displayVerifyReset(APIVerifyResetPwOtpResponse apiVerifyResetPwOtpResponse, String trackerId);

        /**
         * method to display Verify response and tracker Id
         * @param apiVerifyOtpResponse - api verify otp response
         * @param trackerId - tracker id
         */
        void displayCompleteReset(APIVerifyOtpResponse apiVerifyOtpResponse, String trackerId);
    }
}
