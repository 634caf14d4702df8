/*
 * Looks up a voter ID from the vote service for a given id and reports it through
 * view.displayVoterIdData. getVoterId prefixes the token with "Bearer " and submits the call under
 * tag 4, with this presenter as the callback. A 200 reply under that tag with a body gives data,
 * and 401 or 403 gives null data and a null message. Other replies give the description parsed
 * from the JSON error body, and failures give a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VoteApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIVoterIdResponse;
import com.calvinia.ott_android.contractor.VoterIdPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class VoterIdPresenter implements VoterIdPresenterContractor.Presenter, RetrofitResponseInterface<APIVoterIdResponse> {
    public VoterIdPresenterContractor.View view;

    public VoterIdPresenter(VoterIdPresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void getVoterId(String authToken, Integer id) {
        try {
            VoteApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_VOTE.getValue()
            ).getRetrofitEngine().create(VoteApiInterface.class);

            Call<APIVoterIdResponse> call = apiInterface.retrieveVoterID("Bearer "+authToken, id);

            // Tag 4 is checked in onRetrofitSuccess, so both sides must change together.
            RetrofitResponseController.executeCall(call, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVoterIdResponse> call, Response<APIVoterIdResponse> response, int requestType) {
        if (
                response!=null
                && response.code()==200
                && requestType == 4
        ) {
            if (response.body()!=null){
                if (view!=null) {
                    view.displayVoterIdData(response.body(),null);
                    return;
                }
            }
        }

        // Reached for non-200 codes and for a 200 missing its body or view. Auth rejections are
        // signalled by two nulls rather than by a message.
        if(response.code()==401 || response.code()==403){
            view.displayVoterIdData(null, null);
        }
        else{
            try {
                // Parsed into APIErrorResponse; for example {"error":{"description":"Not found"}}
                // gives "Not found". Read or parse errors fall back to the generic message.
                String jsonString = response.errorBody().string();
                APIErrorResponse responseObject = new APIErrorResponse();
                responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
                view.displayVoterIdData(null, responseObject.error.description);
            } catch (Exception e) {
                view.displayVoterIdData(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVoterIdResponse> call, int requestType) {
        // Network or conversion failures give no data and the generic message.
        view.displayVoterIdData(null,"something went wrong");
    }
}
