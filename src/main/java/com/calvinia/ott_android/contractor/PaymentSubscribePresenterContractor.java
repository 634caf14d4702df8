/*
 * Declares the contract for subscribing to a payment plan from a request object, or for selecting
 * a package by its Long ID.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface PaymentSubscribePresenterContractor {

    interface Presenter{
        void paymentSubscribe(APISubscribePaymentRequest subscribePaymentRequest);
        /**
         * The View has only one callback, which both requests share.
         */
        void paymentPackageSelect(Long packageId);

    }

    interface View{
        void displayPaymentSubscribeData(APIPaymentResponse paymentResponse,String trackerId);

    }
}
