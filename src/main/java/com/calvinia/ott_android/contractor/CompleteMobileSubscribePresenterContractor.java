/*
 * Declares the contract for completing a mobile subscription from a session key; the View gets the
 * payment response and a tracker ID.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface CompleteMobileSubscribePresenterContractor {

    interface Presenter{
        void CompleteMobileSubscribe(String sessionKey);
    }

    interface View{
        void DisplayCompleteMobileSubscribeData(APIPaymentResponse apiPaymentResponse, String trackerId);
    }
}
