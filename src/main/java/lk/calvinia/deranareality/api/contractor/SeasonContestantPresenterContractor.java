/*
 * The presenter loads contestants by season id, and the view receives a List of
 * APIContestantListResponse with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;

public interface SeasonContestantPresenterContractor {

    interface Presenter{
        void retrieveContestantsBySeason(Integer seasonId);
    }

    interface View{
        void displaySeasonContestantData(List<APIContestantListResponse> seasonData,
                                         String errorMsg);
    }

}
