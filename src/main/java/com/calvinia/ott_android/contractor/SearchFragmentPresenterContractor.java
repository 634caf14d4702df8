package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISearchResponse;

public interface SearchFragmentPresenterContractor {
    interface Presenter {
        /**
         * Pages by offset and limit, not by page number and page size.
         */
        void search(String apiToken,String text, int offSet, int limit,String lang);
    }

    interface View {
        void displayData(APISearchResponse apiHomeResponse,String statusMessage);
    }
}
