/*
 * Verifies an OTP against the auth service and reports the result through view.displayData(body,
 * message). verifyOtp builds the registration API call and submits it under tag 2, with this
 * presenter as the callback. The success handler accepts only a 200 with a body under that tag.
 * Otherwise it reads a plain error string from the JSON error body.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.VerifyOtpPresenterContractor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VerifyOtpPresenter implements VerifyOtpPresenterContractor.Presenter, RetrofitResponseInterface<APIVerifyOtpResponse> {
    public VerifyOtpPresenterContractor.View view;

    public VerifyOtpPresenter(VerifyOtpPresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void verifyOtp(APIVerifyOtpRequest request) {
        try {

            RegistrationApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_AUTH.getValue()
            ).getRetrofitEngine().create(RegistrationApiInterface.class);

            Call<APIVerifyOtpResponse> call = apiInterface.verifyOtp(request);

            // Tag 2 is checked again in onRetrofitSuccess; the two values must stay equal.
            RetrofitResponseController.executeCall(call, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVerifyOtpResponse> call, Response<APIVerifyOtpResponse> response,int requestType) {
        if (
                response!=null
                        && response.code()==200
                        && requestType == 2
        ) {
            if (response.body()!=null){
                if (view!=null) {
                    view.displayData(response.body(),null);
                    return;
                }
            }
        }

        try {
            JSONObject jsonObject = null;

            // The error body must be a JSON object with a string under "error"; for example
            // {"error":"Code expired"} gives "Code expired". A missing key, a missing body or
            // non-JSON text goes to the catch.
            jsonObject = new JSONObject(response.errorBody().string());

            // response.body() is passed on, but for non-2xx replies it is null here, because
            // Retrofit only fills body() for successful responses.
            view.displayData(response.body(), jsonObject.getString("error"));
        } catch (Exception e) {
            view.displayData(response.body(), "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVerifyOtpResponse> call, int requestType) {
        // Network or conversion failures reach the view only if it is still set.
        if (view!=null)
            view.displayData(null, "something went wrong");
    }
}
