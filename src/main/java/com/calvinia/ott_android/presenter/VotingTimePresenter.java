/*
 * Asks the vote service when voting is next enabled and passes the reply to
 * view.displayVotingTime. getVotingTime prefixes the token with "Bearer " and submits the call
 * under tag 5, with this presenter as the callback. A 200 with a body gives data, and 401 or 403
 * gives two nulls. Other codes give the JSON error description, and a failed call gives a generic
 * message.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VoteApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIVotingTimeResponse;
import com.calvinia.ott_android.contractor.VotingTimePresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class VotingTimePresenter implements VotingTimePresenterContractor.Presenter, RetrofitResponseInterface<APIVotingTimeResponse> {
    public VotingTimePresenterContractor.View view;

    public VotingTimePresenter(VotingTimePresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void getVotingTime(String authToken) {
        try {
            VoteApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_VOTE.getValue()
            ).getRetrofitEngine().create(VoteApiInterface.class);

            Call<APIVotingTimeResponse> call = apiInterface.nextVotingEnableTime("Bearer "+authToken);

            // Tag 5 must match the check in onRetrofitSuccess.
            RetrofitResponseController.executeCall(call, this, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVotingTimeResponse> call, Response<APIVotingTimeResponse> response, int requestType) {
        if (
                response!=null
                && response.code()==200
                && requestType == 5
        ) {
            if (response.body()!=null){
                if (view!=null) {
                    view.displayVotingTime(response.body(),null);
                    return;
                }
            }
        }

        // Runs only when the data branch did not return. A 200 with a null body therefore skips
        // this check and goes on to error parsing.
        if(response.code()==401 || response.code()==403){
            view.displayVotingTime(null, null);
        }
        else{
            try {
                // For example, {"error":{"description":"Try later"}} gives "Try later". A missing
                // body or malformed JSON falls to the generic message.
                String jsonString = response.errorBody().string();
                APIErrorResponse responseObject = new APIErrorResponse();
                responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
                view.displayVotingTime(null, responseObject.error.description);
            } catch (Exception e) {
                view.displayVotingTime(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVotingTimeResponse> call, int requestType) {
        // Transport failures report no data and the generic message.
        view.displayVotingTime(null,"something went wrong");
    }
}
