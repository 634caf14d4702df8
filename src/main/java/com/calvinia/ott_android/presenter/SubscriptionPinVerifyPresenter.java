/*
 * Submits a subscription PIN to the payment server and reports the outcome to the view.
 * verifySubscriptionPin builds the call with the first stored user's bearer token and tags it as
 * request type 3. onRetrofitSuccess accepts only that type with HTTP 200 as success and otherwise
 * reads an "error" field from the error body. Exceptions thrown before sending and transport
 * failures go to view.onError instead.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;
import com.calvinia.ott_android.contractor.SubscriptionPinVerifyPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriptionPinVerifyPresenter implements SubscriptionPinVerifyPresenterContractor.Presenter, RetrofitResponseInterface<APISubscriptionPinVerifyResponse> {

    public SubscriptionPinVerifyPresenterContractor.View view;
    public SubscriptionPinVerifyPresenter(SubscriptionPinVerifyPresenterContractor.View view) {

        this.view = view;

    }

    /**
     * The token header is null when no user is stored; otherwise it is "Bearer " followed by the
     * stored token.
     */
    @Override
    public void verifySubscriptionPin(APISubmitPinRequest apiSubmitPinRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }

            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            Call<APISubscriptionPinVerifyResponse> call = apiInterface.pinVerify(APIConstants.API_VERSION.getValue(), token,apiSubmitPinRequest);
            // The tag 3 must match the check in onRetrofitSuccess, or a good reply is handled as
            // an error.
            RetrofitResponseController.executeCall(call, this, 3);

        } catch (Exception exception){
            // Setup failures, such as a database or client-building exception, go to onError
            // rather than to displaySubscriptionPinVerifyData.
            exception.printStackTrace();
            if (view != null){
                view.onError(exception);
            }
        }
    }

    /**
     * On success the view gets the body with the fixed message "Success" and the method returns.
     * With a null view the code falls through to error parsing.
     */
    @Override
    public void onRetrofitSuccess(Call<APISubscriptionPinVerifyResponse> call, Response<APISubscriptionPinVerifyResponse> response, int requestType) {
        if (response != null && response.code() == 200 && requestType == 3 && response.body() != null ){
            if (view != null){
                view.displaySubscriptionPinVerifyData(response.body(), "Success");
                return;
            }
        }
        // Parses {"error":"..."} from the error body. Any failure to read or parse it, including a
        // null response, produces the generic message.
        try {
            String errorResponse = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorResponse);
            String error = jsonObject.getString("error");
            // A substring match, so {"error":"Wrong Pin entered"} becomes the shorter message
            // "Wrong pin"; any other text is passed through unchanged.
            if (error.contains("Wrong Pin")){
                view.displaySubscriptionPinVerifyData(null, "Wrong pin");
            }else {
                view.displaySubscriptionPinVerifyData(null, error);
            }
        }catch (Exception e){
            view.displaySubscriptionPinVerifyData(null, "something went wrong");
        }
    }

    /**
     * Transport failures are reported as an exception through onError, not as a display message.
     */
    @Override
    public void onRetrofitFailed(Call<APISubscriptionPinVerifyResponse> call, int requestType) {
        view.onError(new Exception("Retrofit failed"));
    }


}
