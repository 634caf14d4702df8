/*
 * Loads one program's details by id from the content service and passes them to the view through
 * displayProgramSeasonData. retrieveProgramById sends a call with no token, tagged with request
 * code 2. RetrofitResponseController reports back to onRetrofitSuccess or onRetrofitFailed. Errors
 * are parsed with Gson into APIErrorResponse, so the view receives the nested description text, or
 * a generic message when parsing fails.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProgramApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;
import com.calvinia.ott_android.contractor.ProgramSeasonPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class ProgramDetailsPresenter implements ProgramSeasonPresenterContractor.Presenter , RetrofitResponseInterface<APIProgramDetailsResponse> {

    public ProgramSeasonPresenterContractor.View view;

    public ProgramDetailsPresenter(ProgramSeasonPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveProgramById(Integer id) {
        try {
            // No user token is read here; the call carries only the id.
            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            Call<APIProgramDetailsResponse> program = retrofitHandler.getRetrofitEngine().create(ProgramApiInterface.class).retrieveProgramById(id);
            RetrofitResponseController.executeCall(program, this, 2);
        } catch (Exception e) {
            // Exceptions while building the call are only printed, and the view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIProgramDetailsResponse> call, Response<APIProgramDetailsResponse> response, int requestCode) {
        // For example, an HTTP 200 tagged with code 2 and carrying a body is shown with a null
        // message, while a 404 goes to error parsing.
        if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null) {

            if (view != null) {
                view.displayProgramSeasonData(response.body(), null);
                return;
            }
        }
        try {
            String json = response.errorBody().string();
            APIErrorResponse apiErrorResponse = new APIErrorResponse();
            Gson gson = new Gson();
            // Gson's result replaces the empty instance created above. If the body has no error
            // object, reading error.description throws and the catch supplies the generic message.
            apiErrorResponse = gson.fromJson(json, APIErrorResponse.class);
            view.displayProgramSeasonData(null, apiErrorResponse.error.description);
        } catch (Exception e) {
            view.displayProgramSeasonData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIProgramDetailsResponse> call, int requestCode) {
        // A failure with no HTTP response reaches the view as the generic message with a null
        // body.
        view.displayProgramSeasonData(null, "something went wrong");
    }
}
