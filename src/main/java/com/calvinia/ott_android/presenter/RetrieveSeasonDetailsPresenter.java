/*
 * Fetches one season's details from the content server and hands them to the view through
 * displayContestants. retrieveSeasonById sends an unauthenticated request with code 1, with this
 * presenter as the callback. On status 200 with a body, the view gets the details. On any other
 * answer, the error body is parsed with Gson into APIErrorResponse and its nested error
 * description is shown, with a generic message as the fallback.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.SeasonApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APISeasonDetailsResponse;
import com.calvinia.ott_android.contractor.RetrieveSeasonDetailsPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class RetrieveSeasonDetailsPresenter implements RetrieveSeasonDetailsPresenterContractor.Presenter, RetrofitResponseInterface<APISeasonDetailsResponse> {

    public RetrieveSeasonDetailsPresenterContractor.View view;

    public RetrieveSeasonDetailsPresenter(RetrieveSeasonDetailsPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void retrieveSeasonById(Integer seasonId) {
        try {

            // No token or API version is attached. Only the season id is passed.
            Call<APISeasonDetailsResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(SeasonApiInterface.class)
                    .retrieveSeasonById(seasonId);

            // Setup exceptions are only printed, which leaves the view without a callback.
            RetrofitResponseController.executeCall(apiResponseCall, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APISeasonDetailsResponse> call, Response<APISeasonDetailsResponse> response, int requestCode) {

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

        try {

            // A null response, a missing error body, invalid JSON or a null error object throws
            // here, and the catch sends the generic text.
            String stringJson = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();

            Gson gson = new Gson();
            errorResponse = gson.fromJson(stringJson, APIErrorResponse.class);

            view.displayContestants(null, errorResponse.error.description);

        } catch (Exception e) {
            view.displayContestants(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APISeasonDetailsResponse> call, int requestCode) {
        view.displayContestants(null, "something went wrong");
    }
}
