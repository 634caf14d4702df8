/*
 * Completes a mobile payment described by an APIMobileCompleteRequest and reports the outcome
 * through DisplayCompleteMobilePaymentData. CompleteMobilePayment attaches the stored user's
 * bearer token, builds a completeMobile call on the payment server and starts it with request code
 * 5. onRetrofitSuccess treats only a 200 with that code and a body as success. Any other reply has
 * its server error text mapped to one of three fixed messages.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIMobileCompleteRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.CompleteMobilePaymentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CompleteMobilePaymentPresenter implements CompleteMobilePaymentPresenterContractor.Presenter,
        RetrofitResponseInterface<APIPaymentResponse> {

    public CompleteMobilePaymentPresenterContractor.View view;

    public CompleteMobilePaymentPresenter(CompleteMobilePaymentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void CompleteMobilePayment(APIMobileCompleteRequest mobileCompleteRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            // Only the first stored user's token is used; an empty user table leaves the token
            // null.
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIPaymentResponse> retrofitAPICall =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class)
                            .completeMobile(APIConstants.API_VERSION.getValue(),
                                    token,
                                    mobileCompleteRequest);


            RetrofitResponseController.executeCall((retrofitAPICall),
                    CompleteMobilePaymentPresenter.this,
                    5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        if (response != null && response.code() == 200 &&
                requestCode == 5 && response.body() != null) {
            if (view != null) {
                view.DisplayCompleteMobilePaymentData(response.body(), null);
                return;
            }
        }
        // The server's "error" string is never shown as it stands; the view receives only fixed
        // text. A body that is missing, is not JSON or has no "error" key ends in the catch with
        // the generic message.
        try {
            String dataError = response.errorBody().string();

            JSONObject jsonObj = new JSONObject(dataError);
            String message = jsonObj.getString("error");
            // contains is case-sensitive. An error of "Wrong Pin entered" maps to "Wrong pin", but
            // "wrong pin" falls to the generic branch.
            if (message.contains("Wrong Pin")) {
                view.DisplayCompleteMobilePaymentData(null, "Wrong pin");
            } else if (message.contains("insufficient credit for transaction")) {
                view.DisplayCompleteMobilePaymentData(null, "Insufficient credit for transaction");
            } else {
                view.DisplayCompleteMobilePaymentData(null, "something went wrong");
            }
        } catch (Exception e) {
            view.DisplayCompleteMobilePaymentData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        // A call with no response reaches the view as no data plus the generic message.
        view.DisplayCompleteMobilePaymentData(null, "something went wrong");
    }
}
