/*
 * The presenter loads one contestant profile by id, and the view receives the
 * APIContestantProfileResponse with an error message. Unlike the API call, the presenter method
 * takes no token.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APIContestantProfileResponse;

public interface ContestantPagePresenterContractor {

    interface Presenter{
        void retrieveContestantById(Integer contestantId);
    }

    interface View{
        void displayContestantData(APIContestantProfileResponse contestantProfileData,
                               String errorMsg);
    }

}
