/*
 * Declares the contract for completing a mobile payment: the Presenter takes one completion
 * request object, and the View receives the payment response with a tracker ID.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIMobileCompleteRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface CompleteMobilePaymentPresenterContractor {
    interface Presenter{
        void CompleteMobilePayment(APIMobileCompleteRequest mobileCompleteRequest);
    }

    interface View{
        void DisplayCompleteMobilePaymentData(APIPaymentResponse apiPaymentResponse, String trackerId);
    }
}
