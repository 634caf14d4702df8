/*
 * Changes the user's preferred payment method, either a mobile setting or a card, and reports each
 * outcome to its own view method. Both request methods read the first stored user's token from the
 * local database, build a call on the payment base URL and pass it to RetrofitResponseController
 * with a request code. Mobile changes use this object as the callback with code 10 and end in
 * displayMobilePreferred. Card switches use an anonymous callback with code 12 and end in
 * displayCardPreferred. Errors reach the view as a null body plus either the server's "error" text
 * or a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.PreferredPaymentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PreferredPaymentPresenter implements PreferredPaymentPresenterContractor.Presenter , RetrofitResponseInterface<APIPaymentResponse> {

    public PreferredPaymentPresenterContractor.View view;

    public PreferredPaymentPresenter(PreferredPaymentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        // For example, a 200 response tagged with code 10 and carrying a body goes to
        // displayMobilePreferred with a null message, while a 400 falls through to parse the error
        // body.
        if (response != null && response.code() == 200 && requestCode == 10 && response.body() != null) {
            if (view != null) {
                view.displayMobilePreferred(response.body(),null);
                return;
            }
        }
        try{
            // A missing or non-JSON error body, or one without an "error" key, throws here and
            // ends in the generic message in the catch.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            view.displayMobilePreferred(null,jsonObject.getString("error"));
        }catch (Exception e){
            view.displayMobilePreferred(null,"something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        view.displayMobilePreferred(null,"something went wrong");
    }

    @Override
    public void preferredMobile(APIChangePaymentRequest body) {
        try{
            // With no stored user the token stays null and is passed to changeMobile as null.
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            Call<APIPaymentResponse> apiPreferredPayment = retrofitHandler.getRetrofitEngine().create(PaymentApiInterface.class).changeMobile(APIConstants.API_VERSION.getValue(),token,body);
            RetrofitResponseController.executeCall(apiPreferredPayment, this, 10);
        }catch (Exception e){
            // Exceptions while building the mobile request are only printed, so the view receives
            // no result.
            e.printStackTrace();
        }

    }

    @Override
    public void preferredCard(Integer userId, boolean isPrimary) {
        try{
            // The token is built the same way as in preferredMobile, from the first stored user.
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            // The first stored user's id is sent, followed by the userId argument and isPrimary.
            // With no stored user, get(0) throws and the catch below only prints the exception.
            Call<APIPaymentResponse> apiPreferredPayment = retrofitHandler.getRetrofitEngine().create(PaymentApiInterface.class).switchCard(APIConstants.API_VERSION.getValue(),token,userList.get(0).userId,userId,isPrimary);
            // Card switching reports through its own callback so the view gets displayCardPreferred
            RetrofitResponseController.executeCall(apiPreferredPayment, new RetrofitResponseInterface<APIPaymentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
                    // This check uses isSuccessful instead of a null-body test, so a 200 with an
                    // empty body still reaches displayCardPreferred with a null body and a null
                    // message. The value 12 is the request code passed along with this callback.
                    if (response != null && response.code() == 200 && requestCode == 12 && response.isSuccessful()) {
                        if (view != null) {
                            view.displayCardPreferred(response.body(), null);
                            return;
                        }
                    }
                    try {
                        // A missing error body, or one that is not JSON with an "error" key,
                        // throws and falls back to the generic message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        view.displayCardPreferred(null, jsonObject.getString("error"));
                    }catch (Exception e){
                        view.displayCardPreferred(null,"something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
                    // If the card switch fails with no HTTP response, the view gets the generic
                    // message.
                    view.displayCardPreferred(null,"something went wrong");
                }
            }, 12);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
