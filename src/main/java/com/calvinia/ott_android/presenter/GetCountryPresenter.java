/*
 * Looks up country data for a code and passes it, or an error description, to a view.
 * requestCountryCode builds and sends the call on a background executor with request code 17,
 * which keeps the user-table read off the calling thread. The reply returns to this presenter's
 * callbacks. A 200 with a body goes to displayCountryCode with a null message. Other replies are
 * parsed with Gson into APIErrorResponse and its error description is shown, falling back to a
 * fixed text when parsing fails.
 */
package com.calvinia.ott_android.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.GetCountryPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetCountryPresenter implements GetCountryPresenterContractor.Presenter, RetrofitResponseInterface<APICountryResponse> {

    public GetCountryPresenterContractor.View view;

    public GetCountryPresenter(GetCountryPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APICountryResponse> call, Response<APICountryResponse> response, int requestCode) {
        Log.d("cooo", String.valueOf(response));
        if (response != null && response.code() == 200) {
            // The request code is not checked here, so any reply delivered to this object is
            // treated as the country response.
            if (response.body() != null) {
                if (view != null) {
                    view.displayCountryCode(response.body(), null);
                    return;
                }
            }
        }

        try {
            String aa = response.errorBody().string();
            APIErrorResponse apiErrorResponse = new APIErrorResponse();
            // Gson maps the error body onto APIErrorResponse. A body without an error object
            // leaves error null, and the resulting exception on the next line falls to the fixed
            // text.
            apiErrorResponse = new Gson().fromJson(aa, APIErrorResponse.class);
            view.displayCountryCode(null, apiErrorResponse.error.description);
        } catch (Exception e) {
            view.displayCountryCode(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APICountryResponse> call, int requestCode) {
        view.displayCountryCode(null, "something went wrong");
    }

    @Override
    public void requestCountryCode(String countryCode) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                String bearerToken = null;
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if (userList != null && !userList.isEmpty()) {
                    bearerToken = "Bearer " + userList.get(0).token;
                }
                PaymentApiInterface apiInterface =
                        new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH
                                .getValue())
                                .getRetrofitEngine()
                                .create(PaymentApiInterface.class);
                Call<APICountryResponse> responseCall = apiInterface.getCountryCode(countryCode);
                // Inside the lambda, this still refers to the presenter, because lambdas don't
                // rebind it, so replies reach onRetrofitSuccess above.
                RetrofitResponseController.executeCall(responseCall, this, 17);
                Log.d("token", bearerToken != null ? "present" : "missing");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }
}
