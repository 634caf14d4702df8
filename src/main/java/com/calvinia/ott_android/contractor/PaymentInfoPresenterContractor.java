package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;

import java.util.ArrayList;

/*
* Presenter interface for the
* Payment Information
* */
public interface PaymentInfoPresenterContractor {
    /**
     * getPaymentInfo takes no arguments.
     */
    interface Presenter {

        /*
        * method to get payment information
        * */
        void getPaymentInfo();
    }

    /**
     * The parameter is typed ArrayList, so only an ArrayList can be passed, not any other List.
     */
    interface View {

        /*
        * Method to display payment
        * information data
        * @param paymentInfoResponse list - payment information response list
        * @param trackerId                - tracker id
        * */
        void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> paymentInfoResponse, String trackerId);

    }
}
