/*
 * A Presenter fetches a season by Integer id, and its View takes the season details response and a
 * status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISeasonDetailsResponse;

public interface RetrieveSeasonDetailsPresenterContractor {
    interface Presenter {
        void retrieveSeasonById(Integer seasonId);
    }

    interface View {
        void displayContestants(APISeasonDetailsResponse apiContestantListResponses,String statusMessage);
    }
}
