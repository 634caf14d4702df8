/*
 * Requests a manual subscription from the payment server and passes the result or an error message
 * to a view. requestManualSubscription builds a bearer token from the first stored user on the
 * shared executor and sends the call under request code 14. onRetrofitSuccess accepts only a 200
 * reply with that code and a body. Every other outcome ends in displaySubscriptionData with a null
 * body and a message.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.ManualSubscriptionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ManualSubscriptionPresenter implements ManualSubscriptionPresenterContractor.Presenter,
        RetrofitResponseInterface<APIPaymentResponse> {

    public ManualSubscriptionPresenterContractor.View view;

    public ManualSubscriptionPresenter(ManualSubscriptionPresenterContractor.View view) {
        this.view = view;

    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {

        // A 200 reply also needs request code 14 and a set view to count as success. Otherwise it
        // is treated as an error, even when a body is present.
        if (response != null && response.code() == 200
                && requestCode == 14   && response.body() != null && view != null) {
            view.displaySubscriptionData(response.body(), null);
        } else {


            // The server's error JSON is mapped with Gson to APIErrorResponse, and
            // error.description is shown. Any exception on the way, such as no error body or no
            // error object, falls to the generic message.
            try {
                String errorBody = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBody, APIErrorResponse.class);

                view.displaySubscriptionData(null, errorResponse.error.description);
            } catch (Exception e) {

                view.displaySubscriptionData(null, "something went wrong");

            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {

        // No response is available on failure, so only the fixed message is sent.
        view.displaySubscriptionData(null, "something went wrong");

    }



    @Override
    public void requestManualSubscription() {
        // All work runs as an executor task, so the method returns at once and the result arrives
        // through the callbacks.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
        String token = null;
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // No stored user leaves the token null, and the request is still sent.
                token = "Bearer " + userList.get(0).token;
            }

            RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue())
                            .getRetrofitEngine().create(PaymentApiInterface.class)
                            .paymentManualSubscribe(APIConstants.API_VERSION.getValue(),token),
                    this,
                    14);

        } catch (Exception e) {
            // Exceptions during lookup or setup are printed only, and the view gets no callback.
            e.printStackTrace();
        }
        });
    }

}
