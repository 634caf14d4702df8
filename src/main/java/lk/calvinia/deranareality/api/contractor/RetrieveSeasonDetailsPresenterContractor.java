/*
 * The presenter loads one season by id, and the view's displayContestants receives the
 * APISeasonDetailsResponse with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APISeasonDetailsResponse;

public interface RetrieveSeasonDetailsPresenterContractor {

    interface Presenter{
        void retrieveSeasonById(Integer seasonId);
    }

    interface View{
        void displayContestants(APISeasonDetailsResponse seasonData,
                                String errorMsg);
    }

}
