package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

/*
* Presenter interface
* for code remove
* mobile card
* */
public interface RemoveMethodPresenterContractor {
    /**
     * Both ids are Integer and may be null; mobile and card removal have separate callbacks.
     */
    interface Presenter {

        /*
        * Method to remove mobile
        * @param mobileId - mobile id
        * */
        void removeMobile(Integer mobileId);
        /*
        * Method to remove card
        * @param cardId - card id
        * */
        void removeCard(Integer cardId);
    }

    interface View {

        /*
        * Method to display remove mobile data
        * @param mobileResponse - remove mobile response
        * @param trackerId      - tracker id
        * */
        void displayRemoveMobile(APIPaymentResponse mobileResponse, String trackerId);

        /*
        * Method to display remove card data
        * @param cardResponse - remove card response
        * @param trackerId    - tracker id
        * */
        void displayRemoveCard(APIPaymentResponse cardResponse, String trackerId);

    }
}
