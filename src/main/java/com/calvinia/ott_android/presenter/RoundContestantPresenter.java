/*
 * Fetches the contestants of one round from the content server and shows them through
 * displayContestants. getContestants takes the raw token from its caller, prefixes "Bearer " and
 * sends the request with code 1, with this presenter as the callback. The handler shows the list
 * on a 200 with a body, and sends null data with a null message on a 401 or 403. Otherwise it
 * shows the description from the Gson-parsed APIErrorResponse, or a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ContestantApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.RoundContestantPresenterContractor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RoundContestantPresenter implements RoundContestantPresenterContractor.Presenter, RetrofitResponseInterface<List<APIContestantListResponse>> {

    public RoundContestantPresenterContractor.View view;

    public RoundContestantPresenter(RoundContestantPresenterContractor.View view){
        this.view = view;
    }

    /**
     * Unlike the presenters that read the token from the local database, this one relies on the
     * caller. A null token is sent as the text "Bearer null".
     */
    @Override
    public void getContestants(String token, Integer roundId) {

        try {

            Call<List<APIContestantListResponse>> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ContestantApiInterface.class)
                    .retrieveContestants("Bearer " + token, roundId);

            RetrofitResponseController.executeCall(apiResponseCall, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response, int requestCode) {

        // An empty list still counts as a body and is shown. Only a null body falls through.
        if (response != null && response.code() == 200) {

            if (requestCode == 1) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayContestants(response.body(), null);
                        return;
                    }
                }
            }
        }

        // A 401 or 403 gives null data and a null message, so the view refreshes the token.
        if (response != null && (response.code() == 401 || response.code() == 403)) {
            view.displayContestants(null, null);
            return;
        }

        try {

            // Reached for other failures, such as a 404 or a 500. A parse failure or a missing
            // error object falls back to the generic text.
            String stringJson = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();

            Gson gson = new Gson();
            errorResponse = gson.fromJson(stringJson, APIErrorResponse.class);

            view.displayContestants(null, errorResponse.error.description);

        } catch (Exception e) {
            view.displayContestants(null, "something went wrong");
        }
    }

    /**
     * A network failure always carries the generic message, never the null pair used for 401 and
     * 403, so it stays distinguishable from that case.
     */
    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        view.displayContestants(null, "something went wrong");
    }
}
