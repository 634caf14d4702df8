/*
 * Requests a signed cookie for a key from the sign-cookie service and passes the response or an
 * error string to a view. getSignCookie builds the call against the API_SIGN_COOKIE base URL and
 * runs it under request code 1 with the presenter as callback; an exception during setup is
 * reported to the view at once. On a qualifying response the body is shown with a null message.
 * Otherwise the error body is read as JSON and its "error" field becomes the message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.SignCookieApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class SignCookiePresenter implements SignCookiePresenterContractor.Presenter,
                                              RetrofitResponseInterface<APISignCookieResponse> {
    public SignCookiePresenterContractor.View view;

    public SignCookiePresenter(SignCookiePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APISignCookieResponse> call, Response<APISignCookieResponse> response, int requestCode) {
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 1 && response.body() != null && view != null) {
            view.displayData(response.body(), null);
        } else {
            try {
                // The error body must be a JSON object with a string "error" field; anything else,
                // or a null error body, drops to the catch below.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                // response.body() is still passed on this path, so a 2xx response other than 200
                // can reach the view with both a body and a message.
                view.displayData(response.body(), jsonObject.getString("error"));
            } catch (Exception e) {
                view.displayData(response.body(), "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APISignCookieResponse> call, int requestCode) {
        // A network failure reaches the view as a null body with the generic message.
        view.displayData(null,"something went wrong");
    }

    @Override
    public void getSignCookie(String key) {
        try {
            // The cookie service has its own base URL, separate from the main API server.
            Call<APISignCookieResponse> signInCall = new RetrofitController(APIConstants.API_SIGN_COOKIE.getValue())
                    .getRetrofitEngine()
                    .create(SignCookieApiInterface.class)
                    .getSignedCookie(key);
            // Request code 1 must match the check in onRetrofitSuccess.
            RetrofitResponseController.executeCall(signInCall, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures are reported to the view, when one is set, with the same generic
            // message.
            if(view!=null)view.displayData(null,"something went wrong");
        }
    }
}
