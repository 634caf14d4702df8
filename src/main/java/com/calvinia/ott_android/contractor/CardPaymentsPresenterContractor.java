/*
 * Pairs a card-payment request, given a package ID and a display currency, with a View callback
 * that receives the payment response and a tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface CardPaymentsPresenterContractor {
    interface Presenter{

        void createCardPayment(String packageID, String displayCurrency);
    }

    interface View{
        void displayPaymentData(APIPaymentResponse response, String requestTag);
    }
}
