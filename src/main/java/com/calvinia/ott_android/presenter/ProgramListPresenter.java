/*
 * Fetches the full program list from the content service and passes it to the view through
 * displayProgramListData. retrieveAllPrograms sends a call with no token and no arguments, tagged
 * with request code 1. RetrofitResponseController then calls onRetrofitSuccess or onRetrofitFailed
 * here. Error bodies are decoded with Gson so the view gets the nested error description, and it
 * gets a generic message whenever that decoding fails.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProgramApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIProgramsResponse;
import com.calvinia.ott_android.contractor.ProgramListPresenterContractor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProgramListPresenter implements ProgramListPresenterContractor.Presenter, RetrofitResponseInterface<List<APIProgramsResponse>> {

    public ProgramListPresenterContractor.View view;

    public ProgramListPresenter(ProgramListPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveAllPrograms() {
        try {
            // No user token is read from the database for this request.
            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            Call<List<APIProgramsResponse>> programs = retrofitHandler.getRetrofitEngine().create(ProgramApiInterface.class).retrieveAllPrograms();
            RetrofitResponseController.executeCall(programs, this, 1);
        } catch (Exception e) {
            // Exceptions while building the call are only printed, so the view gets no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIProgramsResponse>> call, Response<List<APIProgramsResponse>> response, int requestCode) {
        // Success requires HTTP 200, request code 1 and a non-null list. An empty list still
        // counts as a body and is passed to the view.
        if (response != null && response.code() == 200 && requestCode == 1 && response.body() != null){

            if (view != null) {
                view.displayProgramListData(response.body(), null);
                return;
            }
        }
        try {
            String json = response.errorBody().string();
            APIErrorResponse apiErrorResponse = new APIErrorResponse();
            Gson gson = new Gson();
            // If the error JSON lacks an error object, error.description throws and the catch
            // below sends the generic message instead.
            apiErrorResponse = gson.fromJson(json, APIErrorResponse.class);
            view.displayProgramListData(null, apiErrorResponse.error.description);
        } catch (Exception e) {
            view.displayProgramListData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIProgramsResponse>> call, int requestCode) {
        // If the request fails with no HTTP response, the view always gets a null list with the
        // generic message.
        view.displayProgramListData(null, "something went wrong");
    }
}
