package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;

/*
 * Presenter interface for the Live Channel
 */
public interface LiveChannelPresenterContractor {

    /**
     * language, order and platform are all String, so their positions are unchecked. profileId is
     * an Integer and may be null.
     */
    interface Presenter{
        /**
         * Method to get Live Channel details
         */
        void getLiveChannelDetails(String language, String order, int page, Integer profileId, String platform);
    }

    /**
     * The language is handed back to the view along with the response and the tracker key.
     */
    interface View{
        /**
         *
         * @param apiResponse       -  response.
         * @param trackerKey        -  trackerKey.
         * @param language          -  language.
         */
        void displayData(APILiveChannelResponse apiResponse, String trackerKey, String language);
    }
}
