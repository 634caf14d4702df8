/*
 * Finishes a mobile subscription by sending the user's pin code to the payment server and reports
 * the result through DisplayCompleteMobileSubscribeData. CompleteMobileSubscribe builds the call
 * with the stored bearer token and starts it with request code 7. onRetrofitSuccess accepts only a
 * 200 with that code and a body. Otherwise it passes the server's "error" text straight to the
 * view.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.CompleteMobileSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CompleteMobileSubscribePresenter implements CompleteMobileSubscribePresenterContractor.Presenter,
        RetrofitResponseInterface<APIPaymentResponse> {

    public CompleteMobileSubscribePresenterContractor.View view;

    public CompleteMobileSubscribePresenter(CompleteMobileSubscribePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void CompleteMobileSubscribe(String pinCode) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            // Only the first stored user is consulted; with none, the request carries a null
            // token.
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> retrofitAPICall =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class)
                            .mobileSubscribeComplete(APIConstants.API_VERSION.getValue(),
                                    token,
                                    pinCode);

            RetrofitResponseController.executeCall((retrofitAPICall),
                    CompleteMobileSubscribePresenter.this,
                    7);
        } catch (Exception e) {
            view.DisplayCompleteMobileSubscribeData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        if (response != null && response.code() == 200 &&
                requestCode == 7 && response.body() != null) {
            if (view != null) {
                view.DisplayCompleteMobileSubscribeData(response.body(), null);
                return;
            }
        }

        // Here the server's "error" string is forwarded unchanged, with no mapping to fixed text.
        // If the error body is missing, is not JSON or has no "error" key, JSONObject or getString
        // throws and the generic message is used.
        try {
            String dataError = response.errorBody().string();

            JSONObject jsonObj = new JSONObject(dataError);
            String message = jsonObj.getString("error");
            view.DisplayCompleteMobileSubscribeData(null, message);
        } catch (Exception e) {
            view.DisplayCompleteMobileSubscribeData(null, "something went wrong");
        }
    }


    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        // A call with no response gives no data and the generic message.
        view.DisplayCompleteMobileSubscribeData(null, "something went wrong");
    }
}
