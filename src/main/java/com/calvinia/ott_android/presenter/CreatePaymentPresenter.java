/*
 * Creates a payment on the payment server from an APICreatePaymentRequest and reports it through
 * displayCreatePaymentData. createPayment attaches the stored user's bearer token and API version
 * and starts the call with request code 1. onRetrofitSuccess treats only a 200 with that code and
 * a body as success. Otherwise it shows the server's "error" text, and a call that got no response
 * reports null for both values.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APICreatePaymentRequest;
import com.calvinia.ott_android.api.models.response.APICreatePaymentResponse;
import com.calvinia.ott_android.contractor.CreatePaymentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CreatePaymentPresenter implements CreatePaymentPresenterContractor.Presenter,
        RetrofitResponseInterface<APICreatePaymentResponse> {

    public CreatePaymentPresenterContractor.View view;

    public CreatePaymentPresenter(CreatePaymentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APICreatePaymentResponse> call, Response<APICreatePaymentResponse> response, int requestCode) {
        // Success needs code 200, request code 1 and a parsed body. Any other combination is
        // handled as an error reply below.
        if (response != null && response.code() == 200 &&
                requestCode == 1 && response.body() != null) {
            if (view != null) {
                view.displayCreatePaymentData(response.body(), null);
                return;
            }
        }
        // The "error" string from the JSON error body is shown alongside whatever body was parsed.
        // A failure while reading or parsing ends in the catch, which sends a null body and the
        // generic message.
        try {
            String dataError = response.errorBody().string();

            JSONObject jsonObj = new JSONObject(dataError);
            String message = jsonObj.getString("error");
            view.displayCreatePaymentData(response.body(), message);

        } catch (Exception e) {
            view.displayCreatePaymentData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APICreatePaymentResponse> call, int requestCode) {
        // This branch sends null for both the data and the message, so the view must handle
        // receiving neither.
        view.displayCreatePaymentData(null, null);
    }

    @Override
    public void createPayment(APICreatePaymentRequest apiCreatePaymentRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            // Uses the first stored user's token; an empty user table leaves it null.
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APICreatePaymentResponse> retrofitAPICall =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class)
                            .createPayment(APIConstants.API_VERSION.getValue(),
                                    token,
                                    apiCreatePaymentRequest);

            RetrofitResponseController.executeCall((retrofitAPICall),
                    CreatePaymentPresenter.this,
                    1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
