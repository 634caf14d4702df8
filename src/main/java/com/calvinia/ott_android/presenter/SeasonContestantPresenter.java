/*
 * Loads the contestant list for one season from the content server and reports either the list or
 * an error message to a view. retrieveContestantsBySeason builds the call without any token and
 * runs it under request code 4, with the presenter itself as callback. On success with data the
 * list goes to view.displaySeasonContestantData. Otherwise the error body is mapped with Gson into
 * APIErrorResponse and its description is shown, with a fixed message when that mapping fails.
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
import com.calvinia.ott_android.contractor.SeasonContestantPresenterContractor;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SeasonContestantPresenter implements SeasonContestantPresenterContractor.Presenter,
        RetrofitResponseInterface<List<APIContestantListResponse>> {
    public SeasonContestantPresenterContractor.View view;

    public SeasonContestantPresenter(SeasonContestantPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveContestantsBySeason(Integer seasonId) {
        try {
            // No bearer token is read or sent; the request depends only on the season id.
            Call<List<APIContestantListResponse>> retrieveContestantsBySeasonCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ContestantApiInterface.class)
                    .retrieveContestantsBySeason(seasonId);
            // Request code 4 must match the check in onRetrofitSuccess for the list to be shown.
            RetrofitResponseController.executeCall(retrieveContestantsBySeasonCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response, int requestCode) {
        // Every condition must hold, a non-null view included, for the list to be shown.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 4 && response.body() != null && view != null) {
            view.displaySeasonContestantData(response.body(), null);
        } else {
            try {
                // The error body is read as a string; any exception here or in the mapping below,
                // such as a null error body or an absent error object, falls to the generic
                // message.
                String errorJson = response.errorBody().string();
                APIErrorResponse model = new APIErrorResponse();
                //auto map the error
                model = new Gson().fromJson(errorJson, APIErrorResponse.class);
                // The server's error description becomes the view's message, with a null list.
                view.displaySeasonContestantData(null, model.error.description);
            } catch (Exception e) {
                view.displaySeasonContestantData(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        // A network failure sends the same null list and message as an error body that cannot be
        // mapped.
        view.displaySeasonContestantData(null, "something went wrong");
    }
}
