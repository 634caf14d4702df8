/*
 * A Presenter loads episode details by token, int id and language. It also adds an episode to the
 * watch list from a request plus a Long id. The View's displayData takes the details and notifyUi
 * takes the watch-list response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

public interface TvEpisodePresenterContractor {
    interface Presenter {
        void getTvEpisodeDetails(String token, int id,String language);

        void addEpisodeToWatchList(APIWatchListRequest apiWatchListRequest, Long id);
    }

    interface View {
        void displayData(APITvEpisodeResponse apiTvEpisodeResponse, String statusMessage);
        void notifyUi(APIWatchListResponse apiWatchListResponse);
    }
}
