/*
 * A Presenter adds to the watch list from a request and a Long type, and its View's notifyUi takes
 * no arguments.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIWatchListRequest;

public interface WatchListPresenterContractor {
    interface Presenter {
        void addToWatchList(APIWatchListRequest apiWatchListRequest,Long apiWatchListType);
    }

    interface View {
        void notifyUi();
    }
}
