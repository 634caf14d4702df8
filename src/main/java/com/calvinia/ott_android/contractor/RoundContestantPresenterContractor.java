/*
 * A Presenter requests contestants by API token and round id, and its View receives them as a list
 * with a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIContestantListResponse;

import java.util.List;

public interface RoundContestantPresenterContractor {
    interface Presenter {
        void getContestants(String apiToken,Integer roundId);
    }

    interface View {
        void displayContestants(List<APIContestantListResponse> apiContestantListResponses,String statusMessage);
    }
}
