/*
 * A Presenter verifies an OTP from a verify-OTP request, and its View receives the verify-OTP
 * response and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;

public interface VerifyOtpPresenterContractor {
    interface Presenter {
        void verifyOtp(APIVerifyOtpRequest verifyOtpRequest);
    }

    interface View {
        void displayData(APIVerifyOtpResponse apiSignInResponse, String statusMessage);
    }
}
