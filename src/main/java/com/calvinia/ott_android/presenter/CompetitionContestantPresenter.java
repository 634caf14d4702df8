/*
 * Loads the contestants of one competition from the content server and passes the list, or an
 * error message, to the view. retrieveContestantsByCompetition builds the call and gives it to
 * RetrofitResponseController with request code 3. The reply returns through onRetrofitSuccess or
 * onRetrofitFailed. onRetrofitSuccess needs that same code before it treats a 200 as success.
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
import com.calvinia.ott_android.contractor.CompetitionContestantPresenterContractor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CompetitionContestantPresenter implements CompetitionContestantPresenterContractor.Presenter, RetrofitResponseInterface<List<APIContestantListResponse>> {

    public CompetitionContestantPresenterContractor.View view;

    public CompetitionContestantPresenter(CompetitionContestantPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveContestantsByCompetition(Integer competitionIdId) {
        try {
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            Call<List<APIContestantListResponse>> retrofitAPICall =
                    retrofitController.getRetrofitEngine()
                            .create(ContestantApiInterface.class)
                            .retrieveContestantsByCompetition(competitionIdId);

            RetrofitResponseController.executeCall((retrofitAPICall),
                    CompetitionContestantPresenter.this,
                    3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response,
                                  int requestCode) {
        // All three conditions must hold: code 200, request code 3 matching the one sent above,
        // and a non-null body. An empty list is still a body and is shown as data.
        if (response != null && response.code() == 200 &&
                requestCode == 3 && response.body() != null) {
            if (view != null) {
                view.displayCompetitionContestantData(response.body(), null);
                return;
            }
        }

        // On any other reply, the error body is parsed as APIErrorResponse and its
        // error.description is shown. If the body, the parsed object or its error field is
        // missing, the catch substitutes the generic message.
        try {
            String dataError = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse = new Gson().fromJson(dataError, APIErrorResponse.class);
            view.displayCompetitionContestantData(null, errorResponse.error.description);
        } catch (Exception e) {
            view.displayCompetitionContestantData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        // Reached when the call produced no response. The view gets no data and the generic
        // message.
        view.displayCompetitionContestantData(null, "something went wrong");
    }
}
