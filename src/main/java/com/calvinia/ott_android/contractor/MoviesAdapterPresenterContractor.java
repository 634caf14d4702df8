/*
 * Declares the contract for a movie list that loads one category's contents and can add an item to
 * the watch list, with a View callback for each result.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

import java.util.HashMap;

public interface MoviesAdapterPresenterContractor {
    interface Presenter{
        /**
         * Selects a slice of one category by start and limit; the result arrives through
         * displayData as a map keyed by Integer.
         */
        void requestCategoryContentData(long categoryId, int start, int limit);

        void addToWatchList(APIWatchListRequest watchListRequest);
    }

    interface View{
        void displayData(HashMap<Integer, MoviesAdapterModel> datalist);

        /**
         * Receives the response to addToWatchList.
         */
        void notifyUi(APIWatchListResponse watchListResponse);
    }
}
