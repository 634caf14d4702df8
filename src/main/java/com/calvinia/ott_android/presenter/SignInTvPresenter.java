/*
 * Drives a two-step sign-in for a TV device against the auth server: fetching a code, then
 * verifying it. getCode runs its call under request code 1 with an anonymous callback that passes
 * the code or an error message to view.displayCode. verifyOtp sends the verification request under
 * request code 2 with the presenter itself as callback, which passes the result or error to
 * view.displayTvData. Each step has its own callback, so codes 1 and 2 only guard against a
 * mismatch within that step, and the presenter does not require a code to be fetched before
 * verification.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.SignInTvApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIVerifyRokuCodeRequest;
import com.calvinia.ott_android.api.models.response.APIRokuCodeResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyCodeResponse;
import com.calvinia.ott_android.contractor.SignInTvPresenterContractor;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class SignInTvPresenter implements SignInTvPresenterContractor.Presenter,
                                            RetrofitResponseInterface<APIVerifyCodeResponse> {
    /**
     * Shared by both steps; code results go to displayCode and verification results to
     * displayTvData.
     */
    public SignInTvPresenterContractor.View view;

    public SignInTvPresenter(SignInTvPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getCode() {
        try {
            // Fetching a code sends no token and no request body.
            Call<APIRokuCodeResponse> signInCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(SignInTvApiInterface.class)
                    .getCode();
            // An anonymous callback keeps code responses apart from verification responses, which
            // arrive at the presenter's own onRetrofitSuccess.
            RetrofitResponseController.executeCall(signInCall, new RetrofitResponseInterface<APIRokuCodeResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIRokuCodeResponse> call, Response<APIRokuCodeResponse> response, int requestCode) {
                    // Only HTTP 200 with a body under request code 1 and a set view shows the
                    // code; the message is then null.
                    if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 1 && response.body() != null && view != null) {
                        view.displayCode(response.body(), null);
                    } else {
                        try {
                            // The error body is read as JSON and its "error" string becomes the
                            // message; a null error body or missing field falls to the catch.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            view.displayCode(null, jsonObject.getString("error"));
                        } catch (Exception e) {
                            view.displayCode(null,"Something went wrong");
                        }
                    }
                }

                // Network failures while fetching a code reach the view as a null code with a generic message.
                @Override
                public void onRetrofitFailed(Call<APIRokuCodeResponse> call, int requestCode) {
                    view.displayCode(null, "Something went wrong");
                }
            }, 1);
        } catch (Exception e) {
            // Setup exceptions are only printed; the view gets no displayCode call.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVerifyCodeResponse> call, Response<APIVerifyCodeResponse> response, int requestCode) {
        // Request code 2 matches verifyOtp, the only request routed to this callback.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 2 && response.body() != null && view != null) {
            view.displayTvData(response.body(), null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                // The body is still passed on this path, so a 2xx response other than 200 can
                // reach the view with both a body and a message.
                view.displayTvData(response.body(), jsonObject.getString("error"));
            } catch (Exception e) {
                view.displayTvData(response.body(), "something went wrong");
            }
        }
    }

    /**
     * Network failures during verification reach the view as a failed verification.
     */
    @Override
    public void onRetrofitFailed(Call<APIVerifyCodeResponse> call, int requestCode) {
        view.displayTvData(null, "something went wrong");
    }

    @Override
    public void verifyOtp(APIVerifyRokuCodeRequest request) {
        try {
            // Verification goes to the same auth base URL as code fetching.
            Call<APIVerifyCodeResponse> signInCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(SignInTvApiInterface.class)
                    .verifyOtp(request);
            // Code 2 routes the verification response through the presenter's own callbacks.
            RetrofitResponseController.executeCall(signInCall, this, 2);
        } catch (Exception e) {
            // Setup exceptions are only printed; the view gets no displayTvData call.
            e.printStackTrace();
        }
    }
}
