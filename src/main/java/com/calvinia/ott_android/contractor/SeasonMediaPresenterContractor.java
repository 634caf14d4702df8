/*
 * A Presenter requests media by an Integer id, and its View receives the list of season media
 * responses and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APISeasonMediaResponse;

import java.util.List;

public interface SeasonMediaPresenterContractor {
    interface Presenter {
        void getSeasonMedia(Integer id);
    }

    interface View {
        void displayMedia(List<APISeasonMediaResponse> postDataListResponseModelArrayList,String statusMessage);
    }
}
