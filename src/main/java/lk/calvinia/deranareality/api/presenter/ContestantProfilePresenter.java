/*
 * Retrieves one contestant's profile from the content server and reports it to the view through
 * displayContestantData, as the profile with a null message or as null with an error text.
 * retrieveContestantById builds a Retrofit service, passes the id, and dispatches with request
 * code 2. The callbacks turn each reply into a single display call, and onRetrofitSuccess trusts
 * only a reply tagged with that code. The constructor-supplied view is the only shared state.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ContestantApiInterface;
import lk.calvinia.deranareality.api.contractor.ContestantPagePresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIContestantProfileResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ContestantProfilePresenter implements ContestantPagePresenterContractor.Presenter, RetrofitResponseInterface<APIContestantProfileResponse> {
    /**
     * Gets every result; success is delivered only while it is non-null.
     */
    public ContestantPagePresenterContractor.View view;

    public ContestantProfilePresenter(ContestantPagePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveContestantById(Integer contestantId) {
        try {
            ContestantApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ContestantApiInterface.class);

            // The service method takes two arguments; this presenter always passes null for the
            // first and the caller's id as the second.
            Call<APIContestantProfileResponse> loginCall = loginApiInterface.retrieveContestantById(null, contestantId);

            // Code 2 must match the comparison in onRetrofitSuccess, or all replies are reported
            // as errors.
            RetrofitResponseController.executeCall(loginCall, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIContestantProfileResponse> call, Response<APIContestantProfileResponse> response, int requestCode) {
        // Requires status 200, code 2, a body and a view; a 200 with a null body, for example, is
        // treated as an error.
        if((response != null) && (response.code() == 200) && (requestCode == 2) && (response.body() != null) && (view != null)) {
            view.displayContestantData(response.body(), null);
        }
        else {
            try {
                // A non-2xx reply's error JSON is parsed for error.description; for a 2xx reply
                // Retrofit's errorBody is null, so this throws into the catch.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayContestantData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Any read or parse problem, including error JSON without an error object, ends
                // with the fixed text.
                this.view.displayContestantData(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<APIContestantProfileResponse> call, int requestCode) {
        // No response accompanies this callback, so only the fixed text is passed on.
        view.displayContestantData(null, "something went wrong");
    }
}
