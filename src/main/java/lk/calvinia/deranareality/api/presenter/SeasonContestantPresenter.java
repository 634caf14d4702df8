/*
 * Loads the contestant list for a season id from the content server, without a user token, and
 * reports it to a view through displaySeasonContestantData. retrieveContestantsBySeason builds the
 * call and passes it to RetrofitResponseController.executeCall tagged with request code 4.
 * onRetrofitSuccess accepts the result only when that code comes back with a 200 and a body. Other
 * responses are turned into an error message from the error body, and onRetrofitFailed reports a
 * fixed message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ContestantApiInterface;
import lk.calvinia.deranareality.api.contractor.SeasonContestantPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SeasonContestantPresenter implements SeasonContestantPresenterContractor.Presenter, RetrofitResponseInterface<List<APIContestantListResponse>> {

    public SeasonContestantPresenterContractor.View view;

    public SeasonContestantPresenter(SeasonContestantPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void retrieveContestantsBySeason(Integer seasonId) {
        try {
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            ContestantApiInterface apiInterface = controller.getRetrofitEngine().create(ContestantApiInterface.class);

            Call<List<APIContestantListResponse>> call = apiInterface.retrieveContestantsBySeason(seasonId);
            // Request code 4, unlike the 1 used by the other presenters here, must stay equal to
            // the value checked in onRetrofitSuccess.
            RetrofitResponseController.executeCall(call, SeasonContestantPresenter.this, 4);

        } catch (Exception e) {
            // A failure here is only printed, and displaySeasonContestantData is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response, int requestCode) {
        if (null != response && response.code() == 200 && requestCode == 4 && null != response.body()) {
            if (null != view) {
                view.displaySeasonContestantData(response.body(), null);
                return;
            }
        }
        try {
            // Reached for non-200 responses, a null body or a different request code. The JSON
            // error body supplies error.description as the message.
            String errorResponse = response.errorBody().string();
            APIErrorResponse errorResponseObj = new APIErrorResponse();
            errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displaySeasonContestantData(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Covers an unreadable or unparsable error body with a fixed message.
            view.displaySeasonContestantData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        view.displaySeasonContestantData(null, "something went wrong");
    }

}
