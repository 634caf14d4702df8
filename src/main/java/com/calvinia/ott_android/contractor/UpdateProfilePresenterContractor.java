/*
 * A Presenter updates a profile given a primitive long user id and an update request. Its View
 * receives the profile response and a status message, plus onError.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIUpdateProfileRequest;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;

public interface UpdateProfilePresenterContractor {

    interface Presenter {
        void updateProfile(long userId,APIUpdateProfileRequest apiUpdateProfileRequest);
    }

    interface View {
        void displayData(APIProfileResponse apiProfileResponse,String statusMessage);

        void onError(Exception e);
    }
}
