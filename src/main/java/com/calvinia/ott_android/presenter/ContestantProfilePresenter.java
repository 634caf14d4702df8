/*
 * Loads one contestant's profile from the content server and shows it, or an error, through
 * displayContestantData. retrieveContestantById sends the request with request code 2.
 * onRetrofitSuccess accepts only a 200 with that code and a non-null body. Every other reply is
 * parsed as APIErrorResponse, and its description is shown.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ContestantApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIContestantProfileResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.ContestantPagePresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class ContestantProfilePresenter implements ContestantPagePresenterContractor.Presenter, RetrofitResponseInterface<APIContestantProfileResponse> {

    public ContestantPagePresenterContractor.View view;

    public ContestantProfilePresenter(ContestantPagePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveContestantById(Integer contestantId) {
        try {
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            Call<APIContestantProfileResponse> retrofitAPICall =
                    retrofitController.getRetrofitEngine()
                            .create(ContestantApiInterface.class)
                            .retrieveContestantById(null, contestantId);

            RetrofitResponseController.executeCall((retrofitAPICall),
                    ContestantProfilePresenter.this,
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIContestantProfileResponse> call, Response<APIContestantProfileResponse> response,
                                  int requestCode) {
        // The request code must match the 2 sent above. A 200 with a different code or no body is
        // treated like an error reply.
        if (response != null && response.code() == 200 &&
                requestCode == 2 && response.body() != null) {
            if (view != null) {
                view.displayContestantData(response.body(), null);
                return;
            }
        }

        // Shows error.description from the parsed error body. A missing body, invalid JSON or an
        // absent error field is caught and replaced by the generic message.
        try {
            String dataError = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse = new Gson().fromJson(dataError, APIErrorResponse.class);
            view.displayContestantData(null, errorResponse.error.description);
        } catch (Exception e) {
            view.displayContestantData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIContestantProfileResponse> call, int requestCode) {
        // Reached when no response arrived; the view gets the generic message.
        view.displayContestantData(null, "something went wrong");
    }
}
