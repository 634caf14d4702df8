package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APICreateProfileRequest;
import com.calvinia.ott_android.api.models.response.APICreateProfileResponse;

/*
 * Presenter interface for the Create Profile
 */
public interface CreateProfilePresenterContractor {
    /**
     * managerId and profileId are both long and adjacent, so passing them swapped compiles.
     */
    interface Presenter{
        /*
            * Method to create profile
            * @param params    - parameters
            * @param managerId - manager id
            * @param profileId - profile id
         */
        void createProfile(APICreateProfileRequest params, long managerId, long profileId);
    }

    /**
     * onError shares its signature with other views' onError(Exception), so one implementing class
     * gets one body for all of them.
     */
    interface View{
        /*
            * method to display data
            * @param response - response
            * @param actionTag - action tag
         */
        void displayData(APICreateProfileResponse response,String actionTag);

        /*
            * method to on error
         */
        void onError(Exception exception);
    }
}
