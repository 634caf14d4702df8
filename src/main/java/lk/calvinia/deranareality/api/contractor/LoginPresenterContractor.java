/*
 * Gathers the login screen's routes: requesting an OTP by mobile or email, exchanging a Facebook
 * or Google token, and validating a username. Each presenter method has its own view callback,
 * which takes the matching response type plus an error message. OTP requests yield APIOtpResponse,
 * social logins yield APITokenResponse, and username checks yield APILoginResponse. These match
 * the return types in OTPApiInterface, TokenApiInterface and UserApiInterface, so a presenter can
 * pass the response body straight to the view.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.request.APIFBTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIGoogleTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.request.APIUserNameValidateRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

public interface LoginPresenterContractor {

    interface Presenter {
        void getMobileOtp(APIOtpMobileRequest otpMobileRequest);

        void getEmailOtp(APIOtpEmailRequest otpEmailRequest);

        void authenticateMobileFacebookUser(APIFBTokenRequest fbTokenRequest);

        void authenticateMobileGoogleUser(APIGoogleTokenRequest googleTokenRequest);

        void validateUsername (APIUserNameValidateRequest userNameValidateRequest);
    }

    interface View {
        void displayMobileData(APIOtpResponse mobileOtpResponse, String errorMsg);
        void displayEmailData(APIOtpResponse apiOtpEmailResponse, String errorMsg);
        void displayFacebookData(APITokenResponse fbTokenResponse, String errorMsg);
        void displayGoogleData(APITokenResponse googleTokenResponse, String errorMsg);
        void displayUsername(APILoginResponse userNameValidateResponse, String errorMsg);
    }
}
