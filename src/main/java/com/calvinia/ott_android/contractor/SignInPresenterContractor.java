/*
 * A Presenter signs in from a sign-in request. Its View receives a register response with a status
 * message, and has a separate onError callback that takes an Exception.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;

public interface SignInPresenterContractor {
    interface Presenter {
        void signIn(APISignInRequest signInRequest);

    }

    interface View {
        void displayData(APIRegisterResponse APISignInResponse,String statusMessage);

        void onError(Exception e);
    }
}
