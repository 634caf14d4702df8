/*
 * Loads one program's details from the content server and passes them to the view through
 * displayProgramSeasonData, as the details with a null message or as null with an error text.
 * retrieveProgramById builds a Retrofit service, forwards the id, and dispatches with request code
 * 2. onRetrofitSuccess accepts only replies tagged with that code, and onRetrofitFailed handles
 * calls that produced no response. The view set in the constructor is the only state these methods
 * share.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ProgramApiInterface;
import lk.calvinia.deranareality.api.contractor.ProgramSeasonPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ProgramDetailsPresenter implements ProgramSeasonPresenterContractor.Presenter, RetrofitResponseInterface<APIProgramDetailsResponse> {
    /**
     * Receiver of every outcome; the success branch needs it to be non-null.
     */
    public ProgramSeasonPresenterContractor.View view;

    public ProgramDetailsPresenter(ProgramSeasonPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveProgramById(Integer programId) {
        try {
            // Each request builds its own RetrofitController and service; a failure is printed and
            // nothing is sent to the view from here.
            ProgramApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ProgramApiInterface.class);

            // The program id is forwarded unchanged, including null.
            Call<APIProgramDetailsResponse> loginCall = loginApiInterface.retrieveProgramById(programId);

            // Code 2 must equal the value tested in onRetrofitSuccess, or good replies land in the
            // error branch.
            RetrofitResponseController.executeCall(loginCall, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIProgramDetailsResponse> call, Response<APIProgramDetailsResponse> response, int requestCode) {
        // All of status 200, code 2, a non-null body and a view are required; a 200 with a null
        // body counts as an error.
        if((response != null) && (response.code() == 200) && (requestCode == 2) && (response.body() != null) && (view != null)) {
            view.displayProgramSeasonData(response.body(), null);
        }
        else {
            try {
                // For a non-2xx reply the error JSON's error.description is shown; a 2xx reply has
                // a null errorBody in Retrofit, so this throws into the catch.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayProgramSeasonData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Any failure while reading or parsing, including a missing error object, ends
                // with the fixed text.
                this.view.displayProgramSeasonData(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<APIProgramDetailsResponse> call, int requestCode) {
        // With no response to inspect, only the fixed text reaches the view.
        view.displayProgramSeasonData(null, "something went wrong");
    }

}
