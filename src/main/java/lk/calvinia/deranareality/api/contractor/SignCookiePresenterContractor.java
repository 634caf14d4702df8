/*
 * The presenter takes a media URL string, and the view receives an APISignCookieResponse with an
 * error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;

public interface SignCookiePresenterContractor {

    interface Presenter{
        void getSignCookie(String mediaUrl);
    }

    interface View{
        void displayData(APISignCookieResponse signCookieData, String errorMsg);
    }
}
