/*
 * A Presenter fetches episodes using a token, paging, show and season ids, a boxed season number
 * and a language, and its View gets the season response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISeasonResponse;

public interface SeasonEpisodePresenterContractor {
    interface Presenter {
        void getTvEpisodesBySeason(String token, int page, int pageSize, int tvShowId, int seasonId, Integer seasonNumber,String language);
    }

    interface View {
        void displayData(APISeasonResponse apiSeasonResponse);
    }
}
