/*
 * The presenter loads contestants for one competition id. The view gets a List of
 * APIContestantListResponse, the element type shared with the round and season contestant calls,
 * plus an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;

public interface CompetitionContestantPresenterContractor {

    interface Presenter{
        void retrieveContestantsByCompetition(Integer competitionID);
    }

    interface View{
        void displayCompetitionContestantData(List<APIContestantListResponse> competitionData,
                                              String errorMsg);
    }

}
