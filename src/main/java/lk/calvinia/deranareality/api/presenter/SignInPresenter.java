/*
 * Signs a user in against the auth base URL and reports the token response to
 * view.displaySignInData. userSignIn builds the call with a fixed true flag and the request, then
 * passes it to RetrofitResponseController.executeCall with request code 1. onRetrofitSuccess
 * forwards the body on a 200 with code 1 and a body. Otherwise it shows error.description from the
 * JSON error body. onRetrofitFailed and parse failures show a fixed message.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.TokenApiInterface;
import lk.calvinia.deranareality.api.contractor.SignInPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SignInPresenter implements SignInPresenterContractor.Presenter, RetrofitResponseInterface<APITokenResponse> {

    public SignInPresenterContractor.View view;

    public SignInPresenter(SignInPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APITokenResponse> call, Response<APITokenResponse> response, int requestCode) {
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displaySignInData(response.body(), null);
                return;
            }
        }
        try {
            String errorResponse = response.errorBody().string();
            // Parses the error body directly into APIErrorResponse, and its error.description
            // becomes the text shown to the user.
            APIErrorResponse errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displaySignInData(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Also reached when the error body is null or lacks an error object.
            view.displaySignInData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APITokenResponse> call, int requestCode) {
        view.displaySignInData(null, "something went wrong");
    }

    @Override
    public void userSignIn(APISignInRequest request) {
        try {
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            TokenApiInterface apiInterface = controller.getRetrofitEngine().create(TokenApiInterface.class);

            // The first argument is always true here, and only the request object varies.
            Call<APITokenResponse> call = apiInterface.userSignIn(true, request);
            RetrofitResponseController.executeCall(call, SignInPresenter.this, 1);

        } catch (Exception e) {
            // Setup exceptions are only printed, so the sign-in view gets no reply in that case.
            e.printStackTrace();
        }
    }
}
