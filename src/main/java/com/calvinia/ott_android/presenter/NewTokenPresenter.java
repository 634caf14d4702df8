/*
 * Requests a new access token and returns it, or an error message, to a view together with a
 * progress dialog and a vote request supplied by the caller. retrieveNewToken stores the dialog
 * and vote request in fields and then sends the call under request code 4. Both callbacks read
 * those fields so the view gets back the same objects it passed in. Another call before the reply
 * arrives replaces the fields, so the earlier reply carries the later objects.
 */
package com.calvinia.ott_android.presenter;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.TokenApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.request.APINewTokenRequest;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APITokenResponse;
import com.calvinia.ott_android.contractor.NewTokenPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class NewTokenPresenter implements NewTokenPresenterContractor.Presenter,
        RetrofitResponseInterface<APITokenResponse> {

    public NewTokenPresenterContractor.View view;
    public ProgressDialog progressDialogBox;
    /**
     * Stored only so it can be returned to the view with the token result; it is not used to build
     * the request.
     */
    public APIAddVoteRequest VoteRequest;

    public NewTokenPresenter(NewTokenPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveNewToken(APINewTokenRequest newTokenRequest, ProgressDialog progressDialogBox, APIAddVoteRequest apiAddVoteRequest) {
        try {
            // The fields are set before the call is sent, so the callback always finds them, even
            // if the reply is immediate.
            this.VoteRequest =apiAddVoteRequest;
            this.progressDialogBox = progressDialogBox;

            RetrofitResponseController.executeCall(
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                            .getRetrofitEngine().create(TokenApiInterface.class)
                            .getNewAccessToken( true, newTokenRequest),
                    this,
                4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APITokenResponse> call, Response<APITokenResponse> response, int requestCode){ //error handling
        // Success needs status 200, request code 4, a body and a view. Any other reply, including
        // a 401, takes the error branch.
        if (response != null && response.code() == 200
                && requestCode == 4 && response.body() != null && view != null) {
            view.displayNewToken(response.body(), null,progressDialogBox,VoteRequest);
        } else {

            // The error JSON is parsed with Gson, and error.description is passed on. Any
            // exception while reading or parsing falls back to the fixed message, with the same
            // dialog and vote request.
            try {
                String errorBody = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBody, APIErrorResponse.class);

                view.displayNewToken(null, errorResponse.error.description,progressDialogBox,VoteRequest);
            } catch (Exception e) {

                view.displayNewToken(null, "something went wrong",progressDialogBox,VoteRequest);

            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<APITokenResponse> call, int requestCode) {
        // Without a response, only the fixed message can be given, along with the stored dialog
        // and vote request.
        view.displayNewToken(null, "something went wrong",progressDialogBox,VoteRequest);
    }

}
