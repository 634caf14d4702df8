/*
 * Sends requests to the payment server to delete a stored card or a stored mobile payment method,
 * and reports each outcome to the view through displayRemoveCard or displayRemoveMobile. Both
 * request methods read the first stored user's token from the local database, prefix it with
 * "Bearer ", build the call through RetrofitController and hand it to
 * RetrofitResponseController.executeCall. Card removal uses request code 21 with this presenter as
 * its callback. Mobile removal uses code 22 with its own anonymous callback, so the two outcomes
 * never share a handler. Each handler passes either the body with a null message, or null with an
 * error text.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.RemoveMethodPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RemoveMethodPresenter implements RemoveMethodPresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {

    /**
     * Receives every result. The error paths call it without a null check, so it has to be set
     * before a response arrives.
     */
    public RemoveMethodPresenterContractor.View view;

    public RemoveMethodPresenter(RemoveMethodPresenterContractor.View view){
        this.view = view;
    }

    /**
     * Shows the removed card only when the status is exactly 200, the request code is 21, and
     * there is both a body and a view. Any other case, such as a 204 or a 200 without a body,
     * drops to the error path.
     */
    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {

        if (response != null && response.code() == 200) {

            if (requestCode == 21) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayRemoveCard(response.body(), null);
                        return;
                    }
                }
            }
        }

        try {

            // The error body is read as a JSON object and its "error" string becomes the message.
            // A null response, a missing error body, invalid JSON or a missing key throws, and the
            // catch turns that into the generic text.
            JSONObject errorObject = new JSONObject(response.errorBody().string());
            view.displayRemoveCard(null, errorObject.getString("error"));

        } catch (Exception e) {
            view.displayRemoveCard(null, "something went wrong");
        }
    }

    /**
     * Called when the call produced no HTTP response. The view always gets null with the generic
     * message.
     */
    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        view.displayRemoveCard(null, "something went wrong");
    }

    @Override
    public void removeCard(Integer cardId) {

        try {

            // The token stays null when no user is stored, so the request still goes out, just
            // without a bearer value.
            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            // The API version constant and the card id go along with the token. A fresh
            // RetrofitController is built on each call.
            Call<APIPaymentResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                    .getRetrofitEngine()
                    .create(PaymentApiInterface.class)
                    .removeCard(APIConstants.API_VERSION.getValue(), token, cardId);

            // Code 21 ties the response back to the check in onRetrofitSuccess. Any exception
            // while building the call is only printed, and the view hears nothing.
            RetrofitResponseController.executeCall(apiResponseCall, this, 21);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeMobile(Integer mobileId) {

        try {

            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                    .getRetrofitEngine()
                    .create(PaymentApiInterface.class)
                    .removeMobile(APIConstants.API_VERSION.getValue(), token, mobileId);

            // The anonymous callback keeps mobile results apart from card results. It reaches the
            // presenter's view field through the enclosing instance.
            RetrofitResponseController.executeCall(apiResponseCall, new RetrofitResponseInterface<APIPaymentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {

                    if (response != null && response.code() == 200) {

                        if (requestCode == 22) {
                            // The code is already known to be 200 here, so this check always
                            // passes. A 200 with no body therefore reaches displayRemoveMobile as
                            // a null body with a null message.
                            if (response.isSuccessful()) {
                                if (view != null) {
                                    view.displayRemoveMobile(response.body(), null);
                                    return;
                                }
                            }
                        }
                    }

                    try {

                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        view.displayRemoveMobile(null, errorObject.getString("error"));

                    } catch (Exception e) {
                        view.displayRemoveMobile(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
                    view.displayRemoveMobile(null, "something went wrong");
                }
            }, 22);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
