/*
 * A Presenter requests top searches by page, page size, language and token, and its View receives
 * a single search response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISearchResponse;

public interface TopSearchesPresenterContractor {
    interface Presenter {
        void getTopSearches(int page, int pageSize, String language, String token);
    }

    interface View {
        void displayTopSearchData(APISearchResponse apiSearchResponse);
    }
}
