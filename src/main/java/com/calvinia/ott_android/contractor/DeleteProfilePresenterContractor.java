package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIProfileResponse;

/*
 * Presenter interface for the Delete Profile by Id
 */
public interface DeleteProfilePresenterContractor {
    /**
     * profileId is a primitive long and cannot be null.
     */
    interface Presenter {
        /*
            * Method to delete profile
            * @param profileId - profile id
         */
        void profileDelete(long profileId);
    }

    interface View {
        /*
            * Method to display profile data
            * @param apiProfileResponse - profile response
            * @param trackerId          - tracker id
         */
        void displayDataDelete(APIProfileResponse apiProfileResponse, String trackerId);

        /**
         * Named onErrorDelete rather than onError, so it stays separate when a class also
         * implements a view with onError(Exception).
         */
        void onErrorDelete(Exception exception);
    }
}
