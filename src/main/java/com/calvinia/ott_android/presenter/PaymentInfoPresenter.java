/*
 * Fetches the signed-in user's payment records and passes them, or an error message, to a view.
 * getPaymentInfo reads the first stored user for both the bearer token and the user id. It calls
 * the payment base URL with API_VERSION and request code 9, and this presenter's two callbacks
 * turn the reply into one displayPaymentInfo call.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentInfoPresenter implements PaymentInfoPresenterContractor.Presenter, RetrofitResponseInterface<ArrayList<APIPaymentInfoResponse>>{
    public PaymentInfoPresenterContractor.View view;
    public PaymentInfoPresenter (PaymentInfoPresenterContractor.View v){
        this.view=v;
    }
    @Override
    public void onRetrofitSuccess(Call<ArrayList<APIPaymentInfoResponse>> call, Response<ArrayList<APIPaymentInfoResponse>> response, int requestCode) {
        // Code 9 matches the one getPaymentInfo submits with. A non-200 status, a different code,
        // an empty body or a null view falls to the error parsing below.
        if (response != null && response.code() == 200 && requestCode == 9) {
            if (response.body() != null) {
                if (view != null) {
                    view.displayPaymentInfo(response.body(),null);
                    return;
                }
            }
        }

        try{
            // The message is the JSON "error" string from the error body. A missing body or
            // another shape throws, and the catch shows the generic message.
            JSONObject errorObject=new JSONObject(response.errorBody().string());
            view.displayPaymentInfo(null,errorObject.getString("error"));
        }catch (Exception e){
            view.displayPaymentInfo(null,"something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<ArrayList<APIPaymentInfoResponse>> call, int requestCode) {
        // Unlike the other presenters' empty failure handlers, a transport failure here still
        // reaches the view with the generic message.
        view.displayPaymentInfo(null,"something went wrong");
    }

    @Override
    public void getPaymentInfo() {
        try{
            String token = null;
            List<User> currentUser=DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (currentUser != null && !currentUser.isEmpty()) {
                // A stored token "abc" gives "Bearer abc"; with no users the token stays null.
                token = "Bearer " + currentUser.get(0).token;
            }
            PaymentApiInterface paymentApi= new RetrofitController(APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue()).
                    getRetrofitEngine().
                    create(PaymentApiInterface.class);
            // currentUser.get(0) is read again for userId, so a null or empty user list makes this
            // line throw. The catch below prints the exception and no request is sent.
            Call<ArrayList<APIPaymentInfoResponse>> paymentInfoCall= paymentApi.getPaymentInfo(APIConstants.API_VERSION.getValue(),token,currentUser.get(0).userId);
            RetrofitResponseController.executeCall(paymentInfoCall,this,9);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
