package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIAvatarResponse;

import java.util.ArrayList;

/*
 * Presenter a interface for the List Avatar
 */
public interface ListAvatarPresenterContractor {

    interface Presenter {
        /*
            * Method to request avatar list
         */
        void requestAvatarList();
    }

    /**
     * final on an interface parameter is not part of the method signature, so implementations may
     * leave it out.
     */
    interface View {
        /*
            * Method to display avatar list
            * @param smallAvatarList - small avatar list
            * @param requestTag      - request tag
         */
        void displayAvatarList(final ArrayList<APIAvatarResponse> smallAvatarList, String requestTag);
    }
}
