package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

/*
 * Presenter interface for the Manual Subscription
 */
public interface ManualSubscriptionPresenterContractor {
    /**
     * Takes no arguments; the result is delivered to displaySubscriptionData with a tracker id.
     */
    interface Presenter {
        /*
         * Method to request manual subscription
         */
        void requestManualSubscription();
    }

    interface View {

        /*
         * Method to display subscription data
         * @param apiPaymentResponse - payment response
         * @param trackerId          - tracker id
         */
        void displaySubscriptionData(APIPaymentResponse apiPaymentResponse, String trackerId);
    }
}
