/*
 * Fetches the current voting status list from the vote server and passes it to a
 * VoteStatusPresenterContractor.View. getVoteStatus starts the call with this object as listener
 * and request code 3. The callbacks hand the view either the list with a null message, or a null
 * list with an error message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.VoteApiInterface;
import lk.calvinia.deranareality.api.contractor.VoteStatusPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteStatusResponse;

import retrofit2.Call;
import retrofit2.Response;

public class VoteStatusPresenter implements VoteStatusPresenterContractor.Presenter, RetrofitResponseInterface<List<APIVoteStatusResponse>> {

    public VoteStatusPresenterContractor.View view;

    public VoteStatusPresenter(VoteStatusPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getVoteStatus(String accessToken) {
        RetrofitController retrofitController = null;
        VoteApiInterface voteApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_VOTE.getValue());
            voteApiInterface = retrofitController.getRetrofitEngine().create(VoteApiInterface.class);
            Call<List<APIVoteStatusResponse>> call = voteApiInterface.retrieveCurrentVotingStatus(null);
            RetrofitResponseInterface retrofitResponseInterface = this;
            // Code 3 given here is the value onRetrofitSuccess checks before showing the list.
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIVoteStatusResponse>> call, Response<List<APIVoteStatusResponse>> response, int requestCode) {
        if (response != null && response.code() == 200 && requestCode == 3 && response.body() != null && view != null) {
            view.displayVoteStatus(response.body(), null);
        } else {
            try {
                // Other replies take the description from the JSON error object; a missing body or
                // unexpected JSON throws, and the generic message is used instead.
                String errorBodyString = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                view.displayVoteStatus(null, errorResponse.error.description);
            }catch (Exception e){
                view.displayVoteStatus(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIVoteStatusResponse>> call, int requestCode) {
        view.displayVoteStatus(null, "something went wrong");
    }
}
