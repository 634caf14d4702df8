/*
 * A Presenter requests the watch list by a Long id, and its View is notified with the watch-list
 * response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

public interface WatchListFragmentPresenterContractor {
    interface Presenter {
        void getWatchList(Long id);
    }

    interface View {
        void notifyUi(APIWatchListResponse apiWatchListResponse);
    }
}
