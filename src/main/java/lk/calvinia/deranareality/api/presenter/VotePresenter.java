/*
 * Fetches a user's voting information and submits votes to the vote server, reporting each result
 * to a UserVotingPresenterContractor.View. Both requests send the access token with the Bearer
 * prefix and hand the Call to RetrofitResponseController.executeCall. The information request
 * comes back to this object's own callbacks with request code 1. Adding a vote uses an anonymous
 * listener with code 2, which also hands the caller's ProgressDialog and request back to the view.
 * Status 401 or 403 is reported as a null body with a null message, separate from other errors,
 * which are given a message.
 */
package lk.calvinia.deranareality.api.presenter;

import android.app.ProgressDialog;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.VoteApiInterface;
import lk.calvinia.deranareality.api.contractor.UserVotingPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteResponse;

import retrofit2.Call;
import retrofit2.Response;

public class VotePresenter implements UserVotingPresenterContractor.Presenter, RetrofitResponseInterface<APIVoteResponse> {

    /**
     * Receives both kinds of result; the constructor sets it, and it is read only when replies
     * arrive.
     */
    public UserVotingPresenterContractor.View view;

    public VotePresenter(UserVotingPresenterContractor.View view) {
        this.view = view;
    }


    @Override
    public void retrieveVotingInfoUfTheUser(String accessToken, Integer Id) {
        RetrofitController retrofitController = null;
        VoteApiInterface voteApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_VOTE.getValue());
            voteApiInterface = retrofitController.getRetrofitEngine().create(VoteApiInterface.class);
            // The token is sent as "Bearer " followed by the raw token, so a token "abc" becomes
            // "Bearer abc"; Id is passed as the second argument unchanged.
            Call<APIVoteResponse> call = voteApiInterface.retrieveVotingInfoUfTheUser(("Bearer " + accessToken), Id);
            RetrofitResponseInterface retrofitResponseInterface = this;
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles only the voting information reply, which retrieveVotingInfoUfTheUser registers with
     * code 1.
     */
    @Override
    public void onRetrofitSuccess(Call<APIVoteResponse> call, Response<APIVoteResponse> response, int requestCode) {
        if (response != null && response.code() == 200 && requestCode == 1 && response.body() != null && view != null) {
            view.displayRetrieveVoteData(response.body(), null);
        } else {
            // An authorization rejection passes null for both body and message. This lets the view
            // tell it apart from the other failure paths, where the code supplies the server's
            // description or the generic text.
            if(response.code() == 401 || response.code() == 403){
                view.displayRetrieveVoteData(null, null);
            }else {
                try {
                    // Any other non-200 status reads the JSON error body. For example, a 400 reply
                    // with {"error":{"description":"Already voted"}} reaches the view as (null,
                    // "Already voted"), and a read or parse failure gives the generic message.
                    String errorBodyString = response.errorBody().string();
                    APIErrorResponse errorResponse = new APIErrorResponse();
                    Gson gson = new Gson();
                    errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                    view.displayRetrieveVoteData(null, errorResponse.error.description);
                } catch (Exception e) {
                    view.displayRetrieveVoteData(null, "something went wrong");
                }
            }
        }
    }

    /**
     * Runs when no HTTP response was received, so there is no status or error body to inspect.
     */
    @Override
    public void onRetrofitFailed(Call<APIVoteResponse> call, int requestCode) {
        view.displayRetrieveVoteData(null, "something went wrong");
    }

    @Override
    public void addAnUserVote(ProgressDialog progressDialog, String accessToken, APIAddVoteRequest request) {
        RetrofitController retrofitController = null;
        VoteApiInterface voteApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_VOTE.getValue());
            voteApiInterface = retrofitController.getRetrofitEngine().create(VoteApiInterface.class);
            Call<APIVoteResponse> call = voteApiInterface.addAnUserVote(("Bearer " + accessToken), request);
            // The anonymous listener captures progressDialog and request, so the view receives,
            // with each result, the same dialog and request that started this call.
            RetrofitResponseInterface retrofitResponseInterface = new RetrofitResponseInterface<APIVoteResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVoteResponse> call, Response<APIVoteResponse> response, int requestCode) {
                    // Accepts only request code 2, the code passed to executeCall below. The
                    // 401/403 handling and error-body decoding mirror the voting information path.
                    if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null && view != null) {
                        view.displayAddVoteData(response.body(), null, progressDialog, request);
                    } else {
                        if(response.code() == 401 || response.code() == 403){
                            view.displayAddVoteData(null, null, progressDialog, request);
                        }else {
                            try {
                                String errorBodyString = response.errorBody().string();
                                APIErrorResponse errorResponse = new APIErrorResponse();
                                Gson gson = new Gson();
                                errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                                view.displayAddVoteData(null, errorResponse.error.description, progressDialog, request);
                            } catch (Exception e) {
                                view.displayAddVoteData(null, "something went wrong", progressDialog, request);
                            }
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVoteResponse> call, int requestCode) {
                    view.displayAddVoteData(null, "something went wrong", progressDialog, request);
                }
            };
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
