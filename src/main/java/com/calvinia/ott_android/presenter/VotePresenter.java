/*
 * Reads a user's voting info and submits new votes to the vote service, reporting each outcome to
 * the view. Both methods take the raw token and prefix it with "Bearer ". Retrieval uses this
 * presenter as the callback under tag 1 and answers with displayRetrieveVoteData. Adding a vote
 * uses an anonymous callback under tag 2 that passes the caller's ProgressDialog and request back
 * through displayAddVoteData. In both flows a usable 200 gives data, 401 or 403 gives null data
 * and a null message, other replies give the parsed error description, and failures give a generic
 * message.
 */
package com.calvinia.ott_android.presenter;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VoteApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIVoteResponse;
import com.calvinia.ott_android.contractor.UserVotingPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class VotePresenter implements UserVotingPresenterContractor.Presenter, RetrofitResponseInterface<APIVoteResponse> {
    public UserVotingPresenterContractor.View view;

    public VotePresenter(UserVotingPresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void retrieveVotingInfoUfTheUser(String token, Integer voterId) {
        try {
            VoteApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_VOTE.getValue()
            ).getRetrofitEngine().create(VoteApiInterface.class);

            Call<APIVoteResponse> call = apiInterface.retrieveVotingInfoUfTheUser("Bearer "+token, voterId);

            // Tag 1 must stay equal to the check in onRetrofitSuccess; addAnUserVote uses tag 2
            // with its own callback.
            RetrofitResponseController.executeCall(call, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVoteResponse> call, Response<APIVoteResponse> response, int requestType) {
        if (
                response!=null
                && response.code()==200
                && requestType == 1
        ) {
            if (response.body()!=null){
                if (view!=null) {
                    view.displayRetrieveVoteData(response.body(),null);
                    return;
                }
            }
        }

        // Reached for non-200 codes and for a 200 without a body or view. Auth rejections report
        // null for both arguments, so the view can tell them apart from other errors, which carry
        // a message string.
        if(response.code()==401 || response.code()==403){
            view.displayRetrieveVoteData(null, null);
        }
        else{
            try {
                // For example, {"error":{"description":"Already voted"}} yields "Already voted".
                // An absent error body, bad JSON or a missing error object throws, and the catch
                // sends the generic text.
                String jsonString = response.errorBody().string();
                APIErrorResponse responseObject = new APIErrorResponse();
                responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
                view.displayRetrieveVoteData(null, responseObject.error.description);
            } catch (Exception e) {
                view.displayRetrieveVoteData(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVoteResponse> call, int requestType) {
        view.displayRetrieveVoteData(null,"something went wrong");
    }

    @Override
    public void addAnUserVote(ProgressDialog progress, String token, APIAddVoteRequest apiAddVoteRequest) {
        try {
            VoteApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_VOTE.getValue()
            ).getRetrofitEngine().create(VoteApiInterface.class);

            Call<APIVoteResponse> call = apiInterface.addAnUserVote("Bearer "+token, apiAddVoteRequest);

            // An anonymous callback lets the captured progress dialog and request travel with this
            // particular call.
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIVoteResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVoteResponse> call, Response<APIVoteResponse> response, int requestType) {
                    if (
                            response!=null
                                    && response.code()==200
                                    && requestType == 2
                    ) {
                        if (response.body()!=null){
                            if (view!=null) {
                                view.displayAddVoteData(response.body(),null, progress,apiAddVoteRequest);
                                return ;
                            }
                        }
                    }

                    // Same rule as retrieval: a 401 or 403 gives null for both data and message.
                    if(response.code()==401 || response.code()==403){
                        view.displayAddVoteData(null, null, progress,apiAddVoteRequest);
                    }
                    else{
                        try {
                            String jsonString = response.errorBody().string();
                            APIErrorResponse responseObject = new APIErrorResponse();
                            responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
                            view.displayAddVoteData(null, responseObject.error.description, progress,apiAddVoteRequest);
                        } catch (Exception e) {
                            view.displayAddVoteData(null, "something went wrong", progress,apiAddVoteRequest);
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVoteResponse> call, int requestType) {
                    // Network failures still return the dialog and the request, so the view gets
                    // them on every path.
                    view.displayAddVoteData(null,"something went wrong",progress, apiAddVoteRequest);
                }

            }, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
