/*
 * Fetches the current voting status list from the vote service and passes it, or an error, to
 * view.displayVoteStatus. getVoteStatus prefixes the token with "Bearer " and submits the call
 * under tag 3, with this presenter as the callback. The success handler separates three outcomes:
 * a list body, an auth rejection reported as two nulls, and any other reply reported with the
 * server's error description.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VoteApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIVoteStatusResponse;
import com.calvinia.ott_android.contractor.VoteStatusPresenterContractor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VoteStatusPresenter implements VoteStatusPresenterContractor.Presenter, RetrofitResponseInterface<List<APIVoteStatusResponse>> {
    public VoteStatusPresenterContractor.View view;

    public VoteStatusPresenter(VoteStatusPresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void getVoteStatus(String authToken) {
        try {

            VoteApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_VOTE.getValue()
            ).getRetrofitEngine().create(VoteApiInterface.class);

            Call<List<APIVoteStatusResponse>> call = apiInterface.retrieveCurrentVotingStatus("Bearer " + authToken);

            // Tag 3 is what onRetrofitSuccess requires before it treats the reply as data.
            RetrofitResponseController.executeCall(call, this, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIVoteStatusResponse>> call, Response<List<APIVoteStatusResponse>> response, int requestType) {
        if (
                response!=null
                        && response.code()==200
                        && requestType == 3
        ) {
            // Only a null body is rejected, so an empty list still reaches the view as data.
            if (response.body()!=null){
                if (view!=null) {
                    view.displayVoteStatus(response.body(),null);
                    return;
                }
            }
        }

        // A 401 or 403 gives null data and a null message, so the view refreshes the token.
        if (response != null && (response.code() == 401 || response.code() == 403)) {
            view.displayVoteStatus(null, null);
            return;
        }

        // Handles other non-200 replies, a null body or a null view. The description comes from
        // the APIErrorResponse JSON, and the generic message is used if reading or parsing fails.
        try {
            // For instance, {"error":{"description":"Voting closed"}} reaches the view as "Voting
            // closed".
            String jsonString = response.errorBody().string();
            APIErrorResponse responseObject = new APIErrorResponse();
            responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
            view.displayVoteStatus(null, responseObject.error.description);
        } catch (Exception e) {
            view.displayVoteStatus(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIVoteStatusResponse>> call, int requestType) {
        // Transport or conversion failures report the generic message with no data.
        view.displayVoteStatus(null,"something went wrong");
    }
}
