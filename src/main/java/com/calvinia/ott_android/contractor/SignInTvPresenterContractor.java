/*
 * The Presenter offers two calls: getCode, which takes no arguments, and verifyOtp, which takes a
 * verify-code request. The View has a matching display method for each result, and both carry a
 * status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIVerifyRokuCodeRequest;
import com.calvinia.ott_android.api.models.response.APIRokuCodeResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyCodeResponse;

public interface SignInTvPresenterContractor {
    interface Presenter {
        void verifyOtp(APIVerifyRokuCodeRequest verifyRokuCodeRequest);

        void getCode();
    }

    interface View {
        void displayCode(APIRokuCodeResponse apiRokuCodeResponse,String statusMessage);
        void displayTvData(APIVerifyCodeResponse apiVerifyCodeResponse,String statusMessage);
    }
}
