/*
 * Asks the vote server when voting is next enabled and passes the answer to a
 * VotingTimePresenterContractor.View. getVotingTime sends only the Bearer-prefixed token and
 * registers this object with request code 5. The callbacks show the body on status 200, pass null
 * for both body and message on 401 or 403, and otherwise pass the server's error description or a
 * generic message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.VoteApiInterface;
import lk.calvinia.deranareality.api.contractor.VotingTimePresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIVotingTimeResponse;

import retrofit2.Call;
import retrofit2.Response;

public class VotingTimePresenter implements VotingTimePresenterContractor.Presenter, RetrofitResponseInterface<APIVotingTimeResponse> {

    public VotingTimePresenterContractor.View view;

    public VotingTimePresenter(VotingTimePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getVotingTime(String accessToken) {
        RetrofitController retrofitController = null;
        VoteApiInterface voteApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_VOTE.getValue());
            voteApiInterface = retrofitController.getRetrofitEngine().create(VoteApiInterface.class);
            Call<APIVotingTimeResponse> call = voteApiInterface.nextVotingEnableTime("Bearer " + accessToken);
            RetrofitResponseInterface retrofitResponseInterface = this;
            // Request code 5 is the value onRetrofitSuccess requires before it shows the body; any
            // exception while building the call is only printed.
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 5);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVotingTimeResponse> call, Response<APIVotingTimeResponse> response, int requestCode) {
        // Success also needs a non-null body and an attached view. If either is missing, the reply
        // falls through to the error handling below, where a 200 reply has no error body and so
        // ends with the generic message.
        if (response != null && response.code() == 200 && requestCode == 5 && response.body() != null && view != null) {
            view.displayVotingTime(response.body(), null);
        } else {
            if(response.code() == 401 || response.code() == 403){
                view.displayVotingTime(null, null);
            }else {
                try {
                    // Errors other than 401 or 403 read error.description from the JSON error
                    // body. For example, {"error":{"description":"Voting closed"}} reaches the
                    // view as (null, "Voting closed").
                    String errorBodyString = response.errorBody().string();
                    APIErrorResponse errorResponse = new APIErrorResponse();
                    Gson gson = new Gson();
                    errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                    view.displayVotingTime(null, errorResponse.error.description);
                } catch (Exception e) {
                    view.displayVotingTime(null, "something went wrong");
                }
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVotingTimeResponse> call, int requestCode) {
        view.displayVotingTime(null, "something went wrong");
    }
}
