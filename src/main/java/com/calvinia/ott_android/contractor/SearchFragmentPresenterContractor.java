/*
 * A Presenter runs a text search with paging and sorting arguments, and its View receives the
 * search response and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISearchResponse;

public interface SearchFragmentPresenterContractor {
    interface Presenter {
        /**
         * Pages by page number and page size.
         */
        void search(String query, int page, int size, String sort, String sortBy);
    }

    interface View {
        void displayData(APISearchResponse apiHomeResponse,String statusMessage);
    }
}
