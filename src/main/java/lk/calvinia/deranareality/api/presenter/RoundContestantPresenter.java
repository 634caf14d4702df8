/*
 * Loads a contestant list for a given id from the content server, using a user token, and reports
 * it to a view. getContestants adds the bearer prefix to the token, builds the call and passes it
 * to RetrofitResponseController.executeCall with request code 1. onRetrofitSuccess sends the list
 * to view.displayContestants. For any other response it sends the error description read from the
 * error body instead. onRetrofitFailed sends a fixed message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ContestantApiInterface;
import lk.calvinia.deranareality.api.contractor.RoundContestantPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @class 	RoundContestantPresenter
 * @brief 	This is the class which retrieves contestants round by round using getContestants method
 * 			And defines the follow up methods of success and retrofit failure
 */

public class RoundContestantPresenter implements RoundContestantPresenterContractor.Presenter, RetrofitResponseInterface<List<APIContestantListResponse>> {

    public RoundContestantPresenterContractor.View view;

    public RoundContestantPresenter(RoundContestantPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getContestants(String token, Integer id) {
        try {
            // Each request builds its own controller and API proxy against the content base URL.
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            ContestantApiInterface apiInterface = controller.getRetrofitEngine().create(ContestantApiInterface.class);

            // The raw token gets a "Bearer " prefix here, so a token abc is sent as "Bearer abc".
            // Passing a token that already has the prefix would send the prefix twice.
            Call<List<APIContestantListResponse>> call = apiInterface.retrieveContestants("Bearer " + token, id);
            RetrofitResponseController.executeCall(call, RoundContestantPresenter.this, 1);

        } catch (Exception e) {
            // Exceptions here are only printed, and no view callback follows.
            e.printStackTrace();
        }
    }


    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response, int requestCode) {
        // Anything short of status 200 with a body under request code 1 is handled as an error.
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displayContestants(response.body(), null);
                return;
            }
        }
        try {
            String errorResponse = response.errorBody().string();
            APIErrorResponse errorResponseObj = new APIErrorResponse();
            errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displayContestants(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Used when the error body is missing, is not valid JSON of APIErrorResponse shape, or
            // has no error object.
            view.displayContestants(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        view.displayContestants(null, "something went wrong");
    }
}
