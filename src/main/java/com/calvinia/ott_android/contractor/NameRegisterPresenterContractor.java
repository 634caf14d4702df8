package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIRegisterRequest;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;

/*
 * Presenter interface for the Name Register
 */
public interface NameRegisterPresenterContractor {
    /**
     * profileId is a primitive long, so null cannot be passed.
     */
    interface Presenter {
        /*
            * Method to register
            * @param profileId  - profile id
            * @param request    - request
         */
        void register(long profileId,APIRegisterRequest request);
    }

    /**
     * onError(Exception) matches the signature in other views and merges with them in a class that
     * implements several.
     */
    interface View {
        /*
            * Method to display data
            * @param response - response
         */
        void displayData(APIRegisterResponse response);

        /*
            * Method to on error
            * @param e - exception
         */
        void onError(Exception e);
    }
}
