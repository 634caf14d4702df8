/*
 * Fetches one season's details from the content server and passes the outcome to a view.
 * retrieveSeasonById builds the call and hands it to RetrofitResponseController.executeCall, with
 * this presenter as the callback and request code 1. The result returns through onRetrofitSuccess
 * or onRetrofitFailed. Each callback path ends in view.displayContestants, with either the body
 * and a null message, or a null body and a message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.SeasonApiInterface;
import lk.calvinia.deranareality.api.contractor.RetrieveSeasonDetailsPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APISeasonDetailsResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @class 	RetrieveSeasonDetailsPresenter
 * @brief 	This is the class which retrieves season details using retrieveSeasonById method
 * 			And defines the follow up methods of success and retrofit failure
 */

public class RetrieveSeasonDetailsPresenter implements RetrieveSeasonDetailsPresenterContractor.Presenter, RetrofitResponseInterface<APISeasonDetailsResponse> {

    public RetrieveSeasonDetailsPresenterContractor.View view;

    public RetrieveSeasonDetailsPresenter(RetrieveSeasonDetailsPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveSeasonById(Integer id) {
        try {
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            SeasonApiInterface apiInterface = controller.getRetrofitEngine().create(SeasonApiInterface.class);

            Call<APISeasonDetailsResponse> call = apiInterface.retrieveSeasonById(id);
            // Request code 1 must match the value checked in onRetrofitSuccess, or a good response
            // is handled as an error.
            RetrofitResponseController.executeCall(call, RetrieveSeasonDetailsPresenter.this, 1);

        } catch (Exception e) {
            // Failures while building the call are only printed, and the view gets no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APISeasonDetailsResponse> call, Response<APISeasonDetailsResponse> response, int requestCode) {
        // Success needs all three: status 200, request code 1 and a non-null body.
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displayContestants(response.body(), null);
                return;
            }
        }
        try {
            String errorResponse = response.errorBody().string();
            APIErrorResponse errorResponseObj = new APIErrorResponse();
            // The error body is parsed as APIErrorResponse, and its error.description becomes the
            // message shown.
            errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displayContestants(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Reading or parsing failures, such as an error body without an error object, fall
            // back to a fixed message.
            view.displayContestants(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APISeasonDetailsResponse> call, int requestCode) {
        view.displayContestants(null, "something went wrong");
    }
}
