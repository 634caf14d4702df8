/*
 * Fetches the full program list from the content server and hands it to the view through
 * displayProgramListData, as the list with a null message or as null with an error text.
 * retrieveAllPrograms builds a Retrofit service and dispatches with request code 1.
 * onRetrofitSuccess checks that same code before delivering the list, and onRetrofitFailed reports
 * calls that produced no response. The only state kept is the view given to the constructor.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ProgramApiInterface;
import lk.calvinia.deranareality.api.contractor.ProgramListPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIProgramsResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ProgramListPresenter implements ProgramListPresenterContractor.Presenter, RetrofitResponseInterface<List<APIProgramsResponse>> {
    /**
     * Target of each result; success is delivered only while it is non-null.
     */
    public ProgramListPresenterContractor.View view;

    public ProgramListPresenter(ProgramListPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveAllPrograms() {
        try {
            ProgramApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ProgramApiInterface.class);

            // The endpoint takes no arguments, so every call asks for the complete list.
            Call<List<APIProgramsResponse>> loginCall = loginApiInterface.retrieveAllPrograms();

            // Code 1 pairs with the comparison in onRetrofitSuccess; a mismatch reports every
            // reply as an error.
            RetrofitResponseController.executeCall(loginCall, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIProgramsResponse>> call, Response<List<APIProgramsResponse>> response, int requestCode) {
        // An empty list with status 200 still succeeds, since only a null body is rejected; other
        // statuses go to the error branch.
        if((response != null) && (response.code() == 200) && (requestCode == 1) && (response.body() != null) && (view != null)) {
            view.displayProgramListData(response.body(), null);
        }
        else {
            try {
                // The error JSON of a non-2xx reply supplies error.description. Retrofit returns a
                // null errorBody for 2xx replies, so that case throws here and the catch responds.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayProgramListData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Covers unreadable or unparsable error bodies and JSON with no error object.
                this.view.displayProgramListData(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIProgramsResponse>> call, int requestCode) {
        // Called without a response, so the view receives only the fixed text.
        view.displayProgramListData(null, "something went wrong");
    }

}
