/*
 * A Presenter makes a no-argument getMenu call, and its View receives a list of screen menu
 * responses with a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;

import java.util.List;

public interface ScreenMenuPresenterContractor {
    interface Presenter {
        void getMenu();
    }

    interface View {
        void displayData(List<APIScreenMenuResponse> apiScreenMenuResponses,String statusMessage);
    }
}
