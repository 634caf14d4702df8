/*
 * Declares the contract for loading the contestants of one competition, identified by an Integer
 * ID; the View receives the list and a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIContestantListResponse;

import java.util.List;

public interface CompetitionContestantPresenterContractor {

    interface Presenter{
        void retrieveContestantsByCompetition(Integer competitionId);
    }

    interface View{
        void displayCompetitionContestantData(List<APIContestantListResponse> responses, String requestTag);
    }
}
