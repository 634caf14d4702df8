/*
 * Sends an upgrade package selection to the payment server and reports the reply through
 * displaySelectionPackaged. upgradeSelectionPackage builds the call with the first stored user's
 * bearer token and tags it as request type 20. onRetrofitSuccess accepts only that type with HTTP
 * 200 and a body as success. Other replies yield the server's "error" text or a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIUpgradeSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.UpgradeSelectionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UpgradePresenter implements UpgradeSelectionPresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {

    public UpgradeSelectionPresenterContractor.View view;

    public UpgradePresenter(UpgradeSelectionPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * On success the view gets the body with a null error and the method returns. A null view
     * makes the code fall through to error parsing.
     */
    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestType) {
        if (response!= null && response.code()==200 && requestType == 20 && response.body()!= null ){
            if (view != null){
                view.displaySelectionPackaged(response.body(), null);
                return;
            }
        }
        // Expects {"error":"..."}; a missing or malformed error body sends "something went wrong".
        try {
            String errorResponse = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorResponse);
            String error = jsonObject.getString("error");
            view.displaySelectionPackaged(null, error);
        }catch (Exception e){
            view.displaySelectionPackaged(null, "something went wrong");
        }
    }

    /**
     * Transport failures are shown as a message, with a capital S unlike the parse-failure text.
     */
    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestType) {
        view.displaySelectionPackaged(null, "Something went wrong");
    }

    /**
     * The token is null when no user is stored. Exceptions while building the call are only
     * printed, and the view gets no result.
     */
    @Override
    public void upgradeSelectionPackage(APIUpgradeSelectedRequest apiUpgradeSelectedRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue());
            PaymentApiInterface apiInterface = retrofitController.getRetrofitEngine().create(PaymentApiInterface.class);
            Call<APIPaymentResponse>call = apiInterface.selectUpgrade(APIConstants.API_VERSION.getValue(), token,apiUpgradeSelectedRequest);
            // Tag 20 must match the check in onRetrofitSuccess for a reply to count as success.
            RetrofitResponseController.executeCall(call,this,20);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
