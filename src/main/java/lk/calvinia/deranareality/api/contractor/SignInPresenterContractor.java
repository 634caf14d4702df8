/*
 * The presenter submits an APISignInRequest, and the view receives the resulting APITokenResponse
 * with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

public interface SignInPresenterContractor {

    interface Presenter{
        void userSignIn(APISignInRequest signInRequest);
    }

    interface View{
        void displaySignInData(APITokenResponse signInResponse, String errorMsg);
    }
}
