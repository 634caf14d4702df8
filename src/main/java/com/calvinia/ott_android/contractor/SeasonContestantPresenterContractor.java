/*
 * A Presenter requests season contestants given only a page number, and its View receives a list
 * of contestant responses and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIContestantListResponse;

import java.util.List;

public interface SeasonContestantPresenterContractor {
    interface Presenter {
        void retrieveContestantsBySeason(Integer page);
    }

    interface View {
        void displaySeasonContestantData(List<APIContestantListResponse> apiContestantListResponses, String statusMessage);
    }
}
