/*
 * Retrieves a user's voter ID from the vote server and reports it to a
 * VoterIdPresenterContractor.View. getVoterId sends the Bearer-prefixed token and Id, and
 * registers this object with request code 4. On the reply, the view gets the body for status 200,
 * a null body and null message for 401 or 403, and otherwise a null body with the server's error
 * description or a generic message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.VoteApiInterface;
import lk.calvinia.deranareality.api.contractor.VoterIdPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIVoterIdResponse;

import retrofit2.Call;
import retrofit2.Response;

public class VoterIdPresenter implements VoterIdPresenterContractor.Presenter, RetrofitResponseInterface<APIVoterIdResponse> {

    public VoterIdPresenterContractor.View view;

    public VoterIdPresenter(VoterIdPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getVoterId(String accessToken, Integer Id) {
        RetrofitController retrofitController = null;
        VoteApiInterface voteApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_VOTE.getValue());
            voteApiInterface = retrofitController.getRetrofitEngine().create(VoteApiInterface.class);
            // The token is sent as "Bearer " plus the token, for example "Bearer abc" for "abc".
            Call<APIVoterIdResponse> call = voteApiInterface.retrieveVoterID(("Bearer " + accessToken), Id);
            RetrofitResponseInterface retrofitResponseInterface = this;
            // Request code 4 must match the check in onRetrofitSuccess. Exceptions while building
            // the call are printed, and the view gets no callback.
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 4);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVoterIdResponse> call, Response<APIVoterIdResponse> response, int requestCode) {
        if (response != null && response.code() == 200 && requestCode == 4 && response.body() != null && view != null) {
            view.displayVoterIdData(response.body(), null);
        } else {
            // Authorization rejections are reported with both arguments null, so the view can
            // treat them apart from the other error paths, which supply a message string.
            if(response.code() == 401 || response.code() == 403){
                view.displayVoterIdData(null, null);
            }else {
                try {
                    String errorBodyString = response.errorBody().string();
                    APIErrorResponse errorResponse = new APIErrorResponse();
                    Gson gson = new Gson();
                    errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                    view.displayVoterIdData(null, errorResponse.error.description);
                } catch (Exception e) {
                    view.displayVoterIdData(null, "something went wrong");
                }
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVoterIdResponse> call, int requestCode) {
        view.displayVoterIdData(null, "something went wrong");
    }
}
