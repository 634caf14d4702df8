package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;

/*
* Presenter interface
* for code rename Profile
* */
public interface RenameProfilePresenterContractor {
    /**
     * The two request methods differ in the type of rename: long for mobile number, String for
     * email.
     */
    interface Presenter {
        /*
        * Method for request rename profile
        * @param profileId - profile id
        * @param rename    - rename profile name
        * @param language  - interface language
        * */
        void requestRenameMobileNo(String profileId, long rename, String language);

        /*
        * Method for request rename Email
        * @param profileId - profile id
        * @param rename    - rename profile name
        * @param language  - interface language
        * */
        void requestRenameEmail(String profileId, String rename, String language);

        /*
        * Method for confirm rename mobile number
        * @param strName      - name
        * @param mobileNumber - mobile number
        * */
        void conformRenameMobileNo(String strName, String mobileNumber);

        /*
        * Method for confirm rename email
        * @param strName - name
        * @param email   - email
        * */
        void conformRenameEmail(String strName, String email);
    }

    /**
     * Every rename flow reports through this single callback, so only the response and the tracker
     * id tell them apart.
     */
    interface View {
        /*
        * Method to display user name
        * @param apiRenameProfileResponse - rename Profile response
        * @param trackerId                - tracker id
        * */
        void displayUserName(APIRenameProfileResponse apiRenameProfileResponse, String trackerId);
    }
}
