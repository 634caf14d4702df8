/*
 * Sends a password change request to the auth server and passes the outcome, typed as a login
 * response, to the view via displayPwChangeData. changePassword builds a Retrofit service and
 * dispatches with request code 2. onRetrofitSuccess and onRetrofitFailed then turn each reply into
 * a single display call carrying either the body or an error text. The view given to the
 * constructor is the only state the request and its callbacks share.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.UserApiInterface;
import lk.calvinia.deranareality.api.contractor.ChangePasswordPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APIChangePwRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordPresenter implements ChangePasswordPresenterContractor.Presenter, RetrofitResponseInterface<APILoginResponse> {
    /**
     * Target of every result; success is reported only when it is non-null.
     */
    public ChangePasswordPresenterContractor.View view;

    public ChangePasswordPresenter(ChangePasswordPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void changePassword(APIChangePwRequest changePwRequest) {
        try {
            UserApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(UserApiInterface.class);

            // The caller's request object goes to the service as given; the expected reply is
            // APILoginResponse, the same type a login returns.
            Call<APILoginResponse> loginCall = loginApiInterface.changePassword(changePwRequest);

            // Code 2 must match the comparison in onRetrofitSuccess, otherwise even a good reply
            // is treated as an error.
            RetrofitResponseController.executeCall(loginCall, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APILoginResponse> call, Response<APILoginResponse> response, int requestCode) {
        // Success needs status exactly 200, code 2, a body and a view; a 201 or 204 reply, for
        // instance, falls to the error branch.
        if((response != null) && (response.code() == 200) && (requestCode == 2) && (response.body() != null) && (view != null)) {
            view.displayPwChangeData(response.body(), null);
        }
        else {
            try {
                // Non-2xx replies carry error JSON, whose error.description is shown. On a 2xx
                // reply Retrofit's errorBody is null, so this throws and the catch supplies the
                // generic message.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayPwChangeData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Also covers error JSON that lacks an error object, because reading description
                // then throws.
                this.view.displayPwChangeData(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APILoginResponse> call, int requestCode) {
        // Without a response there is nothing to parse, so only the fixed text is sent.
        view.displayPwChangeData(null, "something went wrong");
    }
}
