/*
 * Sends payment requests for the logged-in user and turns each Retrofit result into one call to
 * the view's displayPaymentSubscribeData, with either the response body and a null error or a
 * message. Both request methods read the first stored User for a bearer token and build a Retrofit
 * client against a base URL from APIConstants. They then hand the call to
 * RetrofitResponseController with this presenter as the callback and a numeric request type. The
 * callbacks compare that type to decide which reply counts as success.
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

public class SubscribePaymentPresenter implements PaymentSubscribePresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {
    /**
     * Receives every result; only the success path checks it for null.
     */
    public PaymentSubscribePresenterContractor.View view;

    public SubscribePaymentPresenter(PaymentSubscribePresenterContractor.View view) {
        this.view = view;
    }

    /**
     * A reply counts as success only when it is HTTP 200, tagged as request type 4 and has a body;
     * the view then gets the body with a null error and the method returns. Every other case falls
     * through to the error-body parsing below, including a 200 tagged with another request type.
     */
    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestType) {
        if (response!= null && response.code()==200 && requestType == 4 && response.body()!= null ){
            if (view != null){
                if (response.code()==200) {
                    view.displayPaymentSubscribeData(response.body(), null);
                }
                return;
            }
        }
        // Expects an error body shaped like {"error":"..."} and forwards that string. A missing
        // error body, a body that is not JSON, or one without an "error" key throws, and the catch
        // sends the generic message instead.
        try {
            String errorResponse = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorResponse);
            String error = jsonObject.getString("error");
            view.displayPaymentSubscribeData(response.body(), error);
            System.out.println("error--------");
        }catch (Exception e){
            view.displayPaymentSubscribeData(null, "something went wrong");
        }
    }

    /**
     * Called when no HTTP response arrived at all, so there is no body to parse; the view gets a
     * null body and the generic message.
     */
    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestType) {
        view.displayPaymentSubscribeData(null, "something went wrong");
    }


    /**
     * Posts the subscribe request to the payment server and tags it as request type 4, the only
     * type onRetrofitSuccess accepts as success.
     */
    @Override
    public void paymentSubscribe(APISubscribePaymentRequest apiSubscribePaymentRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            // With no stored user the token stays null and is passed on as is; otherwise a stored
            // token abc becomes the header value "Bearer abc".
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            Call<APIPaymentResponse> call = apiInterface.paymentSubscribe(APIConstants.API_VERSION.getValue(), token, apiSubscribePaymentRequest);
            RetrofitResponseController.executeCall(call, this, 4);
        }catch (Exception e){
        // Exceptions from the database read or from building the call reach the view as the
        // generic message, so the screen still gets a result.
        view.displayPaymentSubscribeData(null, "something went wrong");
    }
    }

    /**
     * Sends the chosen package id to the auth base URL rather than the payment one and tags the
     * call as request type 15. Any exception here ends the method without a view call.
     */
    @Override
    public void paymentPackageSelect(Long packageid) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            Call<APIPaymentResponse> call = apiInterface.packageSelect(APIConstants.API_VERSION.getValue(), token, packageid);
            RetrofitResponseController.executeCall(call,this, 15);
        }catch (Exception e){

        }
    }
}
