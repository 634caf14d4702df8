/*
 * Declares the contract for deleting an account, pairing a Presenter with three requests (get an
 * OTP, verify it, delete the account) with a View that has one callback per request. Each callback
 * receives that request's own response type plus a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.DeleteAccountResponse;

/*
 * Contractor Interface for the Account Delete
 */
public interface AccountDeletePresenterContractor {

    /**
     * deleteAccount takes no argument, so the account to delete is not passed in through this
     * contract.
     */
    interface Presenter{
        //get otp part
        void getOtp(APIOtpRequest otpRequest);

        //verify otp part
        void verifyOtp(APIVerifyOtpRequest apiVerifyOtpRequest);

        //delete account part
        void deleteAccount();
    }

    interface View{
        void displayOtpData(APIOtpResponse response, String requestTag);

        void displayVerifyData(APIVerifyOtpResponse response, String requestTag);

        void displayDeleteData(DeleteAccountResponse response, String requestTag);
    }
}
