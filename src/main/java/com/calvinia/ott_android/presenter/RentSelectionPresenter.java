/*
 * Submits a rent selection to the payment server and reports the result to the view through
 * displayRentSelection. rentSelection attaches the first stored user's bearer token and the API
 * version to the caller's APIRentSelectedRequest. It sends the request with code 19, with this
 * presenter as the callback. The handler shows the body only for status 200 with that code.
 * Otherwise it shows the "error" string from the JSON error body, or a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIRentSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.RentSelectionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RentSelectionPresenter implements RentSelectionPresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {

    public RentSelectionPresenterContractor.View view;

    public RentSelectionPresenter(RentSelectionPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        // A 200 without a body goes to the error parsing below. So does any other code, including
        // other 2xx ones.
        if (response != null && response.code() == 200) {

            if (requestCode == 19) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayRentSelection(response.body(), null);
                        return;
                    }
                }
            }
        }

        try {

            // A null response, or any failure in reading or parsing, ends in the catch with the
            // lowercase generic text.
            JSONObject errorObject = new JSONObject(response.errorBody().string());
            view.displayRentSelection(null, errorObject.getString("error"));

        } catch (Exception e) {
            view.displayRentSelection(null, "something went wrong");
        }
    }

    /**
     * This network-failure text starts with a capital S, unlike the one in the catch above. A view
     * comparing strings therefore sees two different values.
     */
    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        view.displayRentSelection(null, "Something went wrong");
    }

    @Override
    public void rentSelection(APIRentSelectedRequest request) {

        try {

            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            // With no stored user, the token stays null and the call is still made.
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                    .getRetrofitEngine()
                    .create(PaymentApiInterface.class)
                    .selectRent(APIConstants.API_VERSION.getValue(), token, request);

            // Setup exceptions are printed, and the view gets no callback.
            RetrofitResponseController.executeCall(apiResponseCall, this, 19);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
