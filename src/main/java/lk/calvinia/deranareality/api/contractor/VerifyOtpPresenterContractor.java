/*
 * The presenter sends an APIOtpVerifyRequest, and the view receives the APIOtpResponse with an
 * error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.request.APIOtpVerifyRequest;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;

public interface VerifyOtpPresenterContractor {

    interface Presenter{
        void verifyOtp(APIOtpVerifyRequest otpRequest);
    }

    interface View{
        void displayData(APIOtpResponse verifyOtpResponse, String errorMsg);
    }
}
