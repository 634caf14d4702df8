/*
 * Loads the media of one season from the content server, asking only for the media type "VIDEO",
 * and reports the list or an error message to a view. getSeasonMedia sends no token and runs the
 * call under request code 1 with the presenter as callback. On success with data the list goes to
 * view.displayMedia. Otherwise the error body is mapped with Gson to APIErrorResponse and its
 * description is shown, with a fixed message when that fails.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.MediaApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APISeasonMediaResponse;
import com.calvinia.ott_android.contractor.SeasonMediaPresenterContractor;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SeasonMediaPresenter  implements SeasonMediaPresenterContractor.Presenter,
        RetrofitResponseInterface<List<APISeasonMediaResponse>> {

    public SeasonMediaPresenterContractor.View view;

    public SeasonMediaPresenter(SeasonMediaPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getSeasonMedia(Integer seasonId) {
        try {
            // The type filter is the literal "VIDEO", so only that media type is requested.
            Call<List<APISeasonMediaResponse>> getSeasonMediaCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(MediaApiInterface.class)
                    .getSeasonMedia(seasonId,"VIDEO");
            // Request code 1 must match the check in onRetrofitSuccess.
            RetrofitResponseController.executeCall(getSeasonMediaCall, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APISeasonMediaResponse>> call, Response<List<APISeasonMediaResponse>> response, int requestCode) {
        // All conditions must hold, a non-null view included, for the list to be shown with a null
        // message.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 1 && response.body() != null && view != null) {
            view.displayMedia(response.body(), null);
        } else {
            try {
                // Reading or mapping the error body may throw, e.g. when the error body is null or
                // the JSON has no error object; the catch then supplies the fixed message.
                String errorJson = response.errorBody().string();
                APIErrorResponse model = new APIErrorResponse();
                //auto map the error
                model = new Gson().fromJson(errorJson, APIErrorResponse.class);
                // The server's error description becomes the view's message, with a null list.
                view.displayMedia(null, model.error.description);
            } catch (Exception e) {
                view.displayMedia(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APISeasonMediaResponse>> call, int requestCode) {
        // A network failure sends the same null list and message as an error body that cannot be
        // mapped.
        view.displayMedia(null, "something went wrong");
    }
}
