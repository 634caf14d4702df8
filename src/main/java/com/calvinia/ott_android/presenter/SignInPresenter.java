/*
 * Signs a user in through the auth server and reports the outcome to a view. signIn sends the
 * request object with a flag set to true under request code 4, using the presenter as callback. A
 * qualifying HTTP 200 response goes to view.displayData with no message, while other responses go
 * to displayData with the "error" field of the JSON error body, or a generic message. Network
 * failures and setup exceptions go instead to view.onError, so the view has two error channels.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.contractor.SignInPresenterContractor;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class SignInPresenter implements SignInPresenterContractor.Presenter,
                                        RetrofitResponseInterface<APIRegisterResponse> {
    public SignInPresenterContractor.View view;

    public SignInPresenter(SignInPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIRegisterResponse> call, Response<APIRegisterResponse> response, int requestCode) {
        // All conditions must hold, request code 4 included, for the body to be shown with a null
        // message.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 4 && response.body() != null && view != null) {
            view.displayData(response.body(), null);
        } else {
            try {
                // The error body must be a JSON object with a string "error" field; a null error
                // body or missing field falls to the catch.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                // The body is still passed here, so a 2xx response other than 200 can reach the
                // view with both a body and a message.
                view.displayData(response.body(), jsonObject.getString("error"));
            } catch (Exception e) {
                view.displayData(response.body(), "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIRegisterResponse> call, int requestCode) {
        if (view != null) {
            // The new exception carries only fixed text, so the view does not learn the underlying
            // network cause.
            view.onError(new Exception("Retrofit failed"));
        }
    }

    @Override
    public void signIn(APISignInRequest request) {
        try {
            // The second argument to signIn is fixed at true for each call made here.
            Call<APIRegisterResponse> signInCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(RegistrationApiInterface.class)
                    .signIn(request, true);
            // Request code 4 must match the check in onRetrofitSuccess.
            RetrofitResponseController.executeCall(signInCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                // The exception from building or running the call is passed to the view as it is.
                view.onError(e);
            }
        }
    }
}
