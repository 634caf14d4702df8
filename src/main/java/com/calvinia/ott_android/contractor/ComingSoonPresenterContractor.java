package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIComingSoonResponse;

/*
* Presenter interface for the coming Soon
* */
public interface ComingSoonPresenterContractor {
    /**
     * profileId is a String here, while profile contracts such as DeleteProfile take a long, so
     * the caller converts it before calling.
     */
    interface Presenter{
        /*
        * Method for request coming soon
        * @param profileId        - profile id
        * @param platform         - platform
        * @param interfaceLanguage- interface language
        * */
        void requestComingSoon(String profileId, String platform, String interfaceLanguage);
    }

    interface View{
        /*
        * Method to display coming soon
        * @param comingSoonResponse - coming soon response
        * @param requestTag         - request tag
        * */
        void displayComingSoon(APIComingSoonResponse comingSoonResponse, String requestTag);
    }
}
