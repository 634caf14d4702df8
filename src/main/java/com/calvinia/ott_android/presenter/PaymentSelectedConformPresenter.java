/*
 * Builds authenticated payment requests and sends their results to the view through
 * displayPaymentSubscribeData. Each request method reads the first stored user's token from the
 * local database and prefixes it with "Bearer ". It then creates a call from a RetrofitController
 * pointed at a base URL and hands the call to RetrofitResponseController with a request code. That
 * controller later calls onRetrofitSuccess or onRetrofitFailed on this object. The view field is
 * the only shared state, and it receives either a parsed body with a null message or a message
 * describing the failure.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentSelectedConformPresenter implements PaymentSubscribePresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {

    public PaymentSubscribePresenterContractor.View view;

    public PaymentSelectedConformPresenter(PaymentSubscribePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        // The body reaches the view only when all four checks hold. For example, an HTTP 200
        // tagged with request code 4 and carrying a body reaches the view with a null error
        // message, while a 401 falls through to the error-body parsing below.
        if(response != null && response.code() == 200 && requestCode == 4 && response.body() != null){
            if(view != null){
                view.displayPaymentSubscribeData(response.body(),null);
                return;
            }
        }
        try{
            // Reads the server's error payload as JSON and forwards its "error" field along with
            // the body. If there is no error body, the key is absent or the JSON is malformed, the
            // exception is only printed and the view gets no callback from this path.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            view.displayPaymentSubscribeData(response.body(),jsonObject.getString("error"));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        // A failure with no HTTP response always reaches the view as the generic message with a
        // null body.
        view.displayPaymentSubscribeData(null,"something went wrong");
    }

    @Override
    public void paymentSubscribe(APISubscribePaymentRequest body) {
        try {
            // Only the first user row supplies the token. With a null or empty list the token
            // stays null and is passed to paymentSubscribe as null.
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            // Subscription calls use the payment base URL, while package selection below uses the
            // auth base URL.
            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            Call<APIPaymentResponse> paymentDataPost = retrofitHandler.getRetrofitEngine().create(PaymentApiInterface.class).paymentSubscribe(APIConstants.API_VERSION.getValue(),token,body);
            // Request code 4 travels with the call and is the value onRetrofitSuccess checks
            // before treating a response as a successful subscription.
            RetrofitResponseController.executeCall(paymentDataPost, this, 4);
        } catch (Exception e) {
            // Any exception while reading the database or building the call is reported to the
            // view as the generic message rather than thrown to the caller.
            view.displayPaymentSubscribeData(null,"something went wrong");
        }
    }


    @Override
    public void paymentPackageSelect(Long packageId) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            // Unlike paymentSubscribe, this request goes to the auth base URL, sending the package
            // id with the same version and token pair.
            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            Call<APIPaymentResponse> paymentDataPost = retrofitHandler.getRetrofitEngine().create(PaymentApiInterface.class).packageSelect(APIConstants.API_VERSION.getValue(),token,packageId);
            RetrofitResponseController.executeCall(paymentDataPost, this, 15);
        } catch (Exception e) {
            view.displayPaymentSubscribeData(null,"something went wrong");
        }
    }
}
