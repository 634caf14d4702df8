/*
 * The presenter submits an APILoginRequest. The view gets the APILoginResponse with an error
 * message, and separately onError receives an Exception.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.request.APILoginRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;

public interface SignUpPresenterContractor {
    interface Presenter{
        void userSignUP(APILoginRequest loginRequest);
    }

    interface View{
        void displaySignUpData(APILoginResponse signupResponse, String errorMsg);
        void onError(Exception e);
    }
}
