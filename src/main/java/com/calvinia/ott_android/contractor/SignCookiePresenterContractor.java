/*
 * A Presenter requests a signed cookie from one String argument, and its View receives the cookie
 * response and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISignCookieResponse;

public interface SignCookiePresenterContractor {
    interface Presenter {
        void getSignCookie(String requestMap);
    }

    interface View {
        void displayData(APISignCookieResponse apiHomeResponse,String statusMessage);
    }
}
