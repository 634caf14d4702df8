/*
 * Requests a new access token from the auth server and returns the result to the view together
 * with the progress dialog and vote request supplied by the caller. retrieveNewToken stores those
 * two objects in fields and then dispatches with request code 4. Every callback path hands both
 * back unchanged through displayNewToken, whether the token arrived or not. Because they live in
 * fields, a second call made before the first reply replaces them, and the earlier reply is then
 * delivered with the newer dialog and vote request.
 */
package lk.calvinia.deranareality.api.presenter;

import android.app.ProgressDialog;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.TokenApiInterface;
import lk.calvinia.deranareality.api.contractor.NewTokenPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.request.APINewTokenRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

import retrofit2.Call;
import retrofit2.Response;

public class NewTokenPresenter implements NewTokenPresenterContractor.Presenter, RetrofitResponseInterface<APITokenResponse> {
    public NewTokenPresenterContractor.View view;
    /**
     * Held only so it can be passed back with the result; this class never shows or dismisses it.
     */
    public ProgressDialog progressDialogBox;
    /**
     * Carried across the network round trip and handed to the view with the token outcome; it is
     * null until retrieveNewToken has run.
     */
    public APIAddVoteRequest VoteRequest;

    public NewTokenPresenter(NewTokenPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveNewToken(APINewTokenRequest requestDetails, ProgressDialog dialogBox,APIAddVoteRequest voteRequest) {
        try {
            // Both fields are assigned before dispatch so they are already in place whenever a
            // callback reads them.
            this.VoteRequest = voteRequest;

            this.progressDialogBox = dialogBox;
            TokenApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(TokenApiInterface.class);

            // The first argument is always the literal true; the caller's request details are sent
            // as given.
            Call<APITokenResponse> loginCall = loginApiInterface.getNewAccessToken(true, requestDetails);

            // Code 4 is compared in onRetrofitSuccess; changing one value without the other turns
            // every reply into an error.
            RetrofitResponseController.executeCall(loginCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APITokenResponse> call, Response<APITokenResponse> response, int requestCode) {
        // Success needs status 200, code 4, a body and a view; the stored dialog and vote request
        // go back with the token.
        if((response != null) && (response.code() == 200) && (requestCode == 4) && (response.body() != null) && (view != null)) {
            view.displayNewToken(response.body(), null, this.progressDialogBox,this.VoteRequest);
        }
        else {
            try {
                // A non-2xx reply's error JSON gives error.description. On a 2xx reply Retrofit's
                // errorBody is null, so this throws and the catch answers.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayNewToken(null, apiErrorResponse.error.description, this.progressDialogBox,this.VoteRequest);
            }
            catch (Exception ex) {
                // Reached on any read or parse failure; the dialog and vote request are still
                // returned so the view gets them on every path.
                this.view.displayNewToken(null, "something went wrong", this.progressDialogBox,this.VoteRequest);
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<APITokenResponse> call, int requestCode) {
        // No response arrives here, yet the stored dialog and vote request are passed back with
        // the fixed text.
        view.displayNewToken(null, "something went wrong", this.progressDialogBox,this.VoteRequest);
    }
}
