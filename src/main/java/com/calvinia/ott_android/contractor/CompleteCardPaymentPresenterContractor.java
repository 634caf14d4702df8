/*
 * Declares the contract for completing a card payment from a session key, with an overload that
 * adds a package ID; the View receives the payment response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface CompleteCardPaymentPresenterContractor {
    interface Presenter{

        void CompleteCardPayment(String sessionKey);

        void CompleteCardPayment(String sessionKey,String packageId);
    }

    interface View{

        void DisplayCompleteCardPaymentData(APIPaymentResponse apiPaymentResponse, String trackerId);
    }
}
