/*
 * Pairs a presenter that asks for the latest API version with a view that receives the
 * APIVersionResponse together with an error message string.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APIVersionResponse;

public interface APIVersionPresenterContractor {
    interface Presenter{
        void getLatestAPIVersion();
    }

    interface View{
        void displayLatestAPIVersion(APIVersionResponse apiVersionResponse,
                                     String errorMsg);
    }
}
