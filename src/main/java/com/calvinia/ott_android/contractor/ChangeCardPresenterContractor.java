/*
 * Declares the contract for changing a payment card: the Presenter starts the change from a
 * request object and completes it from a session key, and the View gets a separate callback for
 * each step.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface ChangeCardPresenterContractor {

    interface Presenter{
        void changeCard(APIChangePaymentRequest changePaymentRequest);
        void completeCardChange(String sessionKey);
        /**
         * Overload of the one-argument form that also passes a package ID along with the session
         * key.
         */
        void completeCardChange(String sessionKey,String packageId);
    }

    interface View{
        void displayCardChange(APIPaymentResponse paymentResponse,String trackerId);
        void displayCardChangeComplete(APIPaymentResponse paymentResponse,String trackerId);

    }
}
