package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIChangePackageRequest;
import com.calvinia.ott_android.api.models.response.APIChangePackageResponse;
import com.calvinia.ott_android.api.models.response.APIPackageResponse;

/*
* Presenter Interface for
* code package
* */

public interface PackageDetailPresenterContractor {
    /**
     * getPackageDetails takes no arguments, while changePackage needs a primitive long profileId
     * besides the request.
     */
    interface Presenter {

        /*package details*/
        /*
        * method to get package details
        * */
        void getPackageDetails();

        /*
        * method to change package
        * @param changePackageRequest - change package request object
        * */
        void changePackage(APIChangePackageRequest changePackageRequest, long profileId);
    }

    /**
     * displayData receives no tracker id, while the package change callback does.
     */
    interface View {

        /*package details*/
        /*
        * Method to display data
        * @param packageResponse - package response
        * */
        void displayData(APIPackageResponse packageResponse);

        /****
         * notify UI with package change response
         ******/
        /*
        * Method to notify UI
        * with change package
        * response
        * @param changePackageResponse - change package response
        * */
        void notifyUiWithPackageChangeResponse(APIChangePackageResponse changePackageResponse, String trackerId);

    }
}
