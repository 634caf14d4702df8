/*
 * Sends a request to the payment service on a background thread, using the bearer token of the
 * first stored user, and turns the reply into one call to view.displayUserNameData carrying either
 * a body or an error message. requestUsernameChange builds the Retrofit service and hands the call
 * to RetrofitResponseController under tag 14, with this presenter as the receiver of the outcome.
 * A 200 reply under that tag with a body reaches the view as data. Any other reply has its error
 * body parsed for a description, and transport failures give a generic message.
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
import com.calvinia.ott_android.contractor.UserNameChangePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UsernameChangePresenter implements UserNameChangePresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {
    /**
     * Set once by the constructor; every view callback goes through it, and only the data branch
     * checks it for null before use.
     */
    public UserNameChangePresenterContractor.View view;

    public UsernameChangePresenter(UserNameChangePresenterContractor.View view) {
        this.view =  view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestType) {
        // Both the status and the tag must match. Tag 14 is the value requestUsernameChange passes
        // to executeCall, so changing one means changing the other. A 200 with a null body, or a
        // null view, falls through to the error parsing below.
        if (
                response!=null
                && response.code()==200
                && requestType == 14
        ) {
            if (response.body()!=null){
                if (view!=null) {
                    view.displayUserNameData(response.body(),null);
                    return;
                }
            }
        }

        try {
            // Expects JSON shaped like APIErrorResponse; for example {"error":{"description":"Not
            // allowed"}} yields "Not allowed". A missing error body, unparsable text or an absent
            // error object throws and lands in the catch, which sends the fixed message.
            String jsonString = response.errorBody().string();
            APIErrorResponse responseObject = new APIErrorResponse();
            responseObject =  new Gson().fromJson(jsonString,APIErrorResponse.class);
            view.displayUserNameData(null, responseObject.error.description);
        } catch (Exception e) {
            view.displayUserNameData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestType) {
        view.displayUserNameData(null,"something went wrong");
    }

    @Override
    public void requestUsernameChange() {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {

                // Stays null when the user table is empty, so the request then goes out with a
                // null token argument.
                String bearerToken = null ;
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if(userList != null && !userList.isEmpty()) {
                    bearerToken = "Bearer " + userList.get(0).token;
                }

                PaymentApiInterface apiInterface = new RetrofitController(
                        APIConstants.API_SERVER_BASE_URL_PAYMENT.getValue()
                ).getRetrofitEngine().create(PaymentApiInterface.class);

                Call<APIPaymentResponse> call = apiInterface.paymentManualSubscribe(APIConstants.API_VERSION.getValue(),bearerToken);

                RetrofitResponseController.executeCall(call, this, 14);
            } catch (Exception e) {
                // Failures while reading the database or building the call are only logged, so the
                // view receives no callback in that case.
                e.printStackTrace();
            }
        });
    }
}
