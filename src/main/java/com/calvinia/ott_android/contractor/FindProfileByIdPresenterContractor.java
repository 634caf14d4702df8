package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIProfileResponse;

/*
 * Presenter interface for the Profile by Id
 */
public interface FindProfileByIdPresenterContractor {
    interface Presenter{
        /* @param profileId - profile id
        *  Method to find profile by id
         */
        void findProfileById(long profileId);
    }

    /**
     * onErrorProfileDataById has its own name, so it does not merge with onError(Exception) from
     * other views in one class.
     */
    interface View{
        /*@param apiProfileResponse - profile response
         * Method to display profile data by id
         */
        void displayProfileDataById(APIProfileResponse apiProfileResponse);

        /**
         * @param exception - exception
         * method to on error
         */
        void onErrorProfileDataById(Exception exception);
    }
}
