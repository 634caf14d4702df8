/*
 * Fetches one page of the signed-in user's payment history and passes it to the view through
 * displayPaymentsData. getPaymentsHistory builds a call on the payment base URL using the first
 * stored user's token and id, then tags the call with request code 8. RetrofitResponseController
 * later invokes onRetrofitSuccess or onRetrofitFailed here. Failures reach the view as a null body
 * plus either the server's "error" text or a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentHistoryResponse;
import com.calvinia.ott_android.contractor.PaymentsHistoryPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentsHistoryPresenter implements PaymentsHistoryPresenterContractor.Presenter , RetrofitResponseInterface<APIPaymentHistoryResponse> {

    public PaymentsHistoryPresenterContractor.View view;

    public PaymentsHistoryPresenter(PaymentsHistoryPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentHistoryResponse> call, Response<APIPaymentHistoryResponse> response, int requestCode) {
        // Success means an HTTP 200 tagged with request code 8 that carries a body. Any other
        // response, such as a 404, goes to the error handling below.
        if (response != null && response.code() == 200 && requestCode == 8 && response.body() != null) {
            if (view != null) {
                view.displayPaymentsData(response.body(), null);
                return;
            }
        }
        try {
            // If the error body is missing, is not JSON or has no "error" key, the catch still
            // tells the view, using the generic message.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            view.displayPaymentsData(null, jsonObject.getString("error"));
        } catch (Exception e) {
            view.displayPaymentsData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentHistoryResponse> call, int requestCode) {
        view.displayPaymentsData(null, "something went wrong");

    }

    @Override
    public void getPaymentsHistory(int page,int limit) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            // The call to userList.get(0) needs at least one stored user. A null or empty list
            // throws here, and the catch below only prints the exception without notifying the
            // view. The page and limit values are passed through unchanged.
            Call<APIPaymentHistoryResponse> apiMyPaymentData = retrofitHandler.getRetrofitEngine().create(PaymentApiInterface.class).getPaymentHistory(APIConstants.API_VERSION.getValue(), token, userList.get(0).userId, page, limit);
            RetrofitResponseController.executeCall(apiMyPaymentData, this, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
