/*
 * Declares the contract for the home screen: the Presenter requests one page of screen data for a
 * login type, profile and language, and the View either displays it or reports an error.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.model.Screen;

import java.util.Map;

public interface HomeFragPresenterContractor {
    interface Presenter{
        void requestAllScreenData(int page, String loginType, Long profileId, String language);
    }

    interface View{
        void displayScreenData(APIScreenResponse screenResponse);

        /**
         * Takes no argument, so no failure details reach the view.
         */
        void onError();

        /**
         * Receives Screen objects keyed by Integer together with the inCreate flag.
         */
        void createFragments(Map<Integer, Screen> menuItemList, boolean inCreate);
    }
}
