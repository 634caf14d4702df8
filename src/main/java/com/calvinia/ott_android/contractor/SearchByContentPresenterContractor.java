/*
 * A Presenter searches content by id, key, page number, page size and token, and its View receives
 * one search response with no status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;

public interface SearchByContentPresenterContractor {
    interface Presenter {
        void searchByContent(Long id, String contentKey, int pageNo, int pageSize, String apiToken);
    }

    interface View {
        void displayContentSearchData(APISearchByContentResponse apiSearchByContentResponse);
    }
}
