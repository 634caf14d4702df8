package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APICountryResponse;

/*
 * Presenter interface for the Get Country
 */
public interface GetCountryPresenterContractor
{
    /**
     * The only input is the platform string; the result comes back through displayCountryCode with
     * a request tag.
     */
    interface Presenter
    {
        /**
         *  method to request country code
         * @param platform - platform
         */
        void requestCountryCode(String platform);
    }

    interface View
    {
        /**
         * method to display country code
         * @param apiCountryResponse - api country response
         * @param requestTag - request tag
         */
        void displayCountryCode(APICountryResponse apiCountryResponse,String requestTag);
    }
}
