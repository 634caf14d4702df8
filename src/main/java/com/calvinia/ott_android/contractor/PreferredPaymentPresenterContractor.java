/*
 * Declares the contract for setting the preferred payment method, either a mobile payment or a
 * card, with a separate View callback for each.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface PreferredPaymentPresenterContractor {

    interface Presenter{
        void preferredMobile(APIChangePaymentRequest changePaymentRequest);
        /**
         * A card is identified by an Integer ID and an isPreferred flag, while the mobile option
         * takes a full change-payment request.
         */
        void preferredCard(Integer cardId,boolean isPreferred);
    }

    interface View{
        void displayCardPreferred(APIPaymentResponse cardPreferredResponse,String trackerId);
        void displayMobilePreferred(APIPaymentResponse mobilePreferredResponse,String trackerId);
    }

}
