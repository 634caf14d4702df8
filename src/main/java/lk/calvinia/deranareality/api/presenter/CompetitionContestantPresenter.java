/*
 * Fetches the contestants of one competition from the content server and delivers them to the view
 * through displayCompetitionContestantData, as the list with a null message or as null with an
 * error text. retrieveContestantsByCompetition forwards the competition id to the service and
 * dispatches with request code 3. onRetrofitSuccess checks that same code before trusting a reply,
 * and onRetrofitFailed covers calls that produced no response. The view set in the constructor is
 * the only state shared across these steps.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ContestantApiInterface;
import lk.calvinia.deranareality.api.contractor.CompetitionContestantPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;

import retrofit2.Call;
import retrofit2.Response;

public class CompetitionContestantPresenter implements CompetitionContestantPresenterContractor.Presenter, RetrofitResponseInterface<List<APIContestantListResponse>> {
    /**
     * Receiver of every outcome; the success branch is skipped while it is null.
     */
    public CompetitionContestantPresenterContractor.View view;

    public CompetitionContestantPresenter(CompetitionContestantPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveContestantsByCompetition(Integer competitionId) {
        try {
            // A fresh Retrofit service is built on each request; a failure here is only printed,
            // and the view is not told from this method.
            ContestantApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ContestantApiInterface.class);

            // The id is forwarded unchanged, so a null id reaches the service method as null.
            Call<List<APIContestantListResponse>> loginCall = loginApiInterface.retrieveContestantsByCompetition(competitionId);

            // Code 3 pairs with the check in onRetrofitSuccess; a mismatch sends every reply to
            // the error branch.
            RetrofitResponseController.executeCall(loginCall, this, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIContestantListResponse>> call, Response<List<APIContestantListResponse>> response, int requestCode) {
        // A 200 reply with a non-null list, including an empty one, goes to the view; anything
        // else, such as a 200 with a null body, is handled as an error.
        if((response != null) && (response.code() == 200) && (requestCode == 3) && (response.body() != null) && (view != null)) {
            view.displayCompetitionContestantData(response.body(), null);
        }
        else {
            try {
                // For a non-2xx reply the error JSON supplies error.description. On a 2xx reply
                // Retrofit returns a null errorBody, so this throws and the catch reports the
                // fixed text.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayCompetitionContestantData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Covers unreadable or unparsable error bodies and JSON without an error object.
                this.view.displayCompetitionContestantData(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIContestantListResponse>> call, int requestCode) {
        // Called without a response, so only the fixed text can be shown.
        view.displayCompetitionContestantData(null, "something went wrong");
    }
}
