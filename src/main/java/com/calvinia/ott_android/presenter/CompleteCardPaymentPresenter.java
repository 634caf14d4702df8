/*
 * Completes a card payment on the payment server and reports the outcome through
 * DisplayCompleteCardPaymentData. It offers two forms. Both CompleteCardPayment overloads attach
 * the stored user's bearer token and the API version, build a completeCard call and start it
 * through RetrofitResponseController. The token-id form uses request code 6 and the id-plus-pin
 * form uses 16. onRetrofitSuccess takes its success branch only for code 6, so every reply to the
 * pin form goes through the error-parsing path.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.CompleteCardPaymentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CompleteCardPaymentPresenter implements CompleteCardPaymentPresenterContractor.Presenter,
        RetrofitResponseInterface<APIPaymentResponse> {

    public CompleteCardPaymentPresenterContractor.View view;

    public CompleteCardPaymentPresenter(CompleteCardPaymentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void CompleteCardPayment(String tokenId) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> retrofitAPICall =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class)
                            .completeCard(APIConstants.API_VERSION.getValue(), token, tokenId);

            RetrofitResponseController.executeCall((retrofitAPICall),
                    CompleteCardPaymentPresenter.this,
                    6);
        } catch (Exception e) {
            view.DisplayCompleteCardPaymentData(null, "something went wrong");
        }

    }
    @Override
    public void CompleteCardPayment(String id,String pinCode) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            // Uses the same first-user token lookup as the other form. An empty user table sends a
            // null token.
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> retrofitAPICall =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class)
                            .completeCard(APIConstants.API_VERSION.getValue(), token, id,pinCode);

            // Request code 16 marks this variant when the callbacks run.
            RetrofitResponseController.executeCall((retrofitAPICall),
                    CompleteCardPaymentPresenter.this,
                    16);
        } catch (Exception e) {
            view.DisplayCompleteCardPaymentData(null, "something went wrong");
        }

    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        if (response != null && response.code() == 200 &&
                requestCode == 6 && response.body() != null) {
            if (view != null) {
                view.DisplayCompleteCardPaymentData(response.body(), null);
                return;
            }
        }
        // The error body is read as JSON and its "error" string is shown, together with whatever
        // body was parsed. Worked case: a 200 reply with request code 16 has no error body, so
        // reading it throws. The view then gets the parsed body plus the generic message.
        try {
            String dataError = response.errorBody().string();

            JSONObject jsonObj = new JSONObject(dataError);
            String message = jsonObj.getString("error");
            view.DisplayCompleteCardPaymentData(response.body(), message);
        } catch (Exception e) {
            view.DisplayCompleteCardPaymentData(response.body(), "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        // A call that produced no response gives the view neither data nor a server message, only
        // the generic text.
        view.DisplayCompleteCardPaymentData(null, "something went wrong");
    }
}
