/*
 * A Presenter loads show details by token, id, language and type. Its View gets the show response
 * together with a language and a status message, plus a notifyUi callback for watch-list
 * responses.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

public interface TvShowPresenterContractor {
    interface Presenter {
        void getTvShowDetails(String token, int id,String language,String type);
    }

    interface View {
        void displayData(APITvShowResponse apiTvShowResponse,String language,String statusMessage);

        void notifyUi(APIWatchListResponse apiWatchListResponse);
    }
}
