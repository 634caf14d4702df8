/*
 * Submits a user's registration data to the auth server and reports the outcome to a view.
 * register sends the request under code 3 with this presenter as the callback. Setup exceptions
 * and failed calls are reported through onError, and a 200 reply with a body goes to displayData.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIRegisterRequest;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.contractor.NameRegisterPresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class NameRegisterPresenter implements NameRegisterPresenterContractor.Presenter,
        RetrofitResponseInterface<APIRegisterResponse> {

    public NameRegisterPresenterContractor.View view;

    public NameRegisterPresenter(NameRegisterPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void register(long userId, APIRegisterRequest request) {
        // The userId and request are passed to the API unchanged. The boolean argument is always
        // true here.
        try {
            RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                            .getRetrofitEngine().create(RegistrationApiInterface.class)
                            .register(userId, request, true),
                    this,
                    3);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while building or sending the call are passed on to the view, not only
            // printed.
            if (view != null) view.onError(e);
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIRegisterResponse> call, Response<APIRegisterResponse> response, int requestCode) {
        // Only a 200 reply with code 3 and a body reaches the view. Other statuses, such as a 400,
        // are dropped without an onError call.
        if (response != null && response.code() == 200
                && requestCode == 3 && response.body() != null) {
            if (view != null) view.displayData(response.body());
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIRegisterResponse> call, int requestCode) {
        // A generic exception stands in for the failure because the callback provides no cause.
        if (view != null) view.onError(new Exception("Retrofit failed"));
    }

}
