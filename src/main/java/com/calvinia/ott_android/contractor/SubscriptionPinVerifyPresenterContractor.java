/*
 * A Presenter verifies a subscription PIN from a submit-PIN request. Its View receives the
 * verification response with a status message, and also declares onError, which takes an
 * Exception.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;

public interface SubscriptionPinVerifyPresenterContractor {
    interface Presenter {
        void verifySubscriptionPin(APISubmitPinRequest submitPinRequest);

    }

    interface View {
        void displaySubscriptionPinVerifyData(APISubscriptionPinVerifyResponse apiSubscriptionPinVerifyResponse,String statusMessage);

        void onError(Exception e);
    }
}
