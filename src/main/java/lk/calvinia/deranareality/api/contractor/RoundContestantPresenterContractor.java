/*
 * The presenter takes an auth token and a round id, the two arguments of
 * ContestantApiInterface.retrieveContestants. The view receives the contestant list and an error
 * message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;

public interface RoundContestantPresenterContractor {

    interface Presenter{
        void getContestants(String token,Integer roundID);
    }

    interface View{
        void displayContestants(List<APIContestantListResponse> contestantData,
                                String errorMsg);
    }

}
