package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIAdsResponse;

/*
 * Presenter interface for the Ads
 *
 */
public interface AdsPresenterContractor {

    /**
     * In getAdsUrl, width and height are both int with adType between them, so passing them
     * swapped still compiles. managerId is a Long and may be null.
     */
    interface Presenter{
        /*
            * Method to request Ads api
            * @param managerId - manager id
            * @param platform  - platform
            * @param width     - width
            * @param adType    - ad type
            * @param height    - height
         */
        void getAdsUrl(Long managerId, String platform,  int width, String adType,int height);
    }

    interface View{
        void displayData(APIAdsResponse response, String requestTag);
    }

}
