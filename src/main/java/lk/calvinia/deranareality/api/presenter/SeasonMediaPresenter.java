/*
 * Requests the media list of a season from the content server, with the second argument fixed to
 * "VIDEO", and reports it to a view through displayMedia. getSeasonMedia builds the call and
 * passes it to RetrofitResponseController.executeCall with request code 1. onRetrofitSuccess
 * checks that code together with status 200 and a non-null body. Error responses are shown with
 * the description parsed from their JSON error body. onRetrofitFailed, or any parsing failure,
 * gives a fixed message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.MediaApiInterface;
import lk.calvinia.deranareality.api.contractor.SeasonMediaPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APISeasonMediaResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SeasonMediaPresenter implements SeasonMediaPresenterContractor.Presenter, RetrofitResponseInterface<List<APISeasonMediaResponse>> {

    public SeasonMediaPresenterContractor.View view;

    public SeasonMediaPresenter(SeasonMediaPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getSeasonMedia(Integer seasonId) {
        try {
            // A new client is built for each request against the content base URL.
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            MediaApiInterface apiInterface = controller.getRetrofitEngine().create(MediaApiInterface.class);

            // The second argument is always "VIDEO", so callers cannot choose another value.
            Call<List<APISeasonMediaResponse>> call = apiInterface.getSeasonMedia(seasonId, "VIDEO");
            RetrofitResponseController.executeCall(call, SeasonMediaPresenter.this, 1);

        } catch (Exception e) {
            // Exceptions are only printed, and the view receives nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APISeasonMediaResponse>> call, Response<List<APISeasonMediaResponse>> response, int requestCode) {
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displayMedia(response.body(), null);
                return;
            }
        }
        try {
            String errorResponse = response.errorBody().string();
            APIErrorResponse errorResponseObj = new APIErrorResponse();
            errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displayMedia(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Falls back to a fixed message when the error body cannot be read or parsed.
            view.displayMedia(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APISeasonMediaResponse>> call, int requestCode) {
        view.displayMedia(null, "something went wrong");
    }
}
