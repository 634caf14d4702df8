package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APICreatePaymentRequest;
import com.calvinia.ott_android.api.models.response.APICreatePaymentResponse;

/*
* Presenter interface
* for create payment
* */
public interface CreatePaymentPresenterContractor {
    /**
     * The result comes back through displayCreatePaymentData together with a String request tag.
     */
    interface Presenter {
        /*
        * method to create payment
        * @param createPaymentRequest - create payment request Object
        * */
        void createPayment(APICreatePaymentRequest createPaymentRequest);
    }

    interface View {
        /*
        * Method to display
        * create payment data
        * @param createPaymentResponse - create payment response object
        * */
        void displayCreatePaymentData(APICreatePaymentResponse createPaymentResponse,String requestTag);
    }
}
