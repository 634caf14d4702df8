/*
 * Starts and completes a payment card change against the payment server, reporting each step to
 * the view. changeCard sends the change request with code 11, and the result comes back to this
 * presenter's own callbacks, which call displayCardChange. The two completeCardChange overloads,
 * one taking only stripeCardId and one also taking a paymentIntentId, each send a completion
 * request through an anonymous callback (codes 13 and 18) that calls displayCardChangeComplete.
 * Every request carries the bearer token of the first stored user. Error messages come from the
 * "error" field of a JSON error body.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.ChangeCardPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeCardPresenter implements ChangeCardPresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {
    /**
     * Single output channel, shared by the change callback and both completion callbacks.
     */
    public ChangeCardPresenterContractor.View view;

    public ChangeCardPresenter(ChangeCardPresenterContractor.View view){
        this.view = view;
    }
    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        // Code 11 ties this callback to changeCard. The presenter itself is the callback only for
        // that request.
        if(response!=null && response.code()==200 && requestCode == 11 && response.body()!=null){
            if(view!=null){
                view.displayCardChange(response.body(), null);
                return;
            }
        }
        try {
            // Reads the "error" string from the JSON error body. A missing body, invalid JSON or
            // an absent key throws, and the catch sends the generic message.
            JSONObject errorBody = new JSONObject(response.errorBody().string());
            view.displayCardChange(null, errorBody.getString("error"));
        } catch (Exception e) {
            view.displayCardChange(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        view.displayCardChange(null, "something went wrong");
    }

    @Override
    public void changeCard(APIChangePaymentRequest changePaymentRequest) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // With no stored user, the header stays null and the request is still sent.
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            // The request object is sent together with the API version and header, and its content
            // is not checked here.
            Call<APIPaymentResponse> call = apiInterface.changeCard(APIConstants.API_VERSION.getValue(), authorization, changePaymentRequest);
            RetrofitResponseController.executeCall(call, this, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completeCardChange(String stripeCardId) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            // Only the card id is sent here. The two-argument overload below uses a different
            // endpoint signature that also takes a payment intent id.
            Call<APIPaymentResponse> call = apiInterface.completeCardChange(APIConstants.API_VERSION.getValue(), authorization, stripeCardId);
            RetrofitResponseInterface<APIPaymentResponse> responseInterface = new RetrofitResponseInterface<APIPaymentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
                    // Unlike changeCard, success here depends on isSuccessful() rather than a
                    // non-null body. So a 200 with no body reaches the view as a null body with a
                    // null error.
                    if(response!=null && response.code()==200 && requestCode == 13 && response.isSuccessful()){
                        if(view!=null){
                            view.displayCardChangeComplete(response.body(), null);
                            return;
                        }
                    }
                    try {
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        view.displayCardChangeComplete(null, errorBody.getString("error"));
                    } catch (Exception e) {
                        view.displayCardChangeComplete(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
                    view.displayCardChangeComplete(null, "something went wrong");
                }
            };
            // Code 13 must match the check in the callback above. The two-argument overload uses
            // 18, which keeps the two completion paths distinct.
            RetrofitResponseController.executeCall(call, responseInterface, 13);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void completeCardChange(String paymentIntentId, String stripeCardId) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            // Both ids are passed in the order paymentIntentId, then stripeCardId.
            Call<APIPaymentResponse> call = apiInterface.completeCardChange(APIConstants.API_VERSION.getValue(), authorization, paymentIntentId, stripeCardId);
            RetrofitResponseInterface<APIPaymentResponse> responseInterface = new RetrofitResponseInterface<APIPaymentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
                    // Code 18 pairs with the executeCall below. The rest of the handling matches
                    // the one-argument overload, including the body not being checked for null.
                    if(response!=null && response.code()==200 && requestCode == 18 && response.isSuccessful()){
                        if(view!=null){
                            view.displayCardChangeComplete(response.body(), null);
                            return;
                        }
                    }
                    try {
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        view.displayCardChangeComplete(null, errorBody.getString("error"));
                    } catch (Exception e) {
                        view.displayCardChangeComplete(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
                    // A transport failure gives the view no data and the generic message.
                    view.displayCardChangeComplete(null, "something went wrong");
                }
            };
            RetrofitResponseController.executeCall(call, responseInterface, 18);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
