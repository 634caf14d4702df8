/*
 * Registers a new user against the auth base URL and reports the result to a view. userSignUP
 * builds the call and passes it to RetrofitResponseController.executeCall with request code 1. A
 * 200 with a body and that code goes to displaySignUpData. Unlike the other presenters, setup
 * exceptions and onRetrofitFailed reach the view through onError with an exception instead of a
 * text message. Error responses still use displaySignUpData with the parsed description.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.UserApiInterface;
import lk.calvinia.deranareality.api.contractor.SignUpPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APILoginRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpPresenter implements SignUpPresenterContractor.Presenter, RetrofitResponseInterface<APILoginResponse> {

    public SignUpPresenterContractor.View view;

    public SignUpPresenter(SignUpPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void userSignUP(APILoginRequest request) {
        try {
            RetrofitController controller = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            UserApiInterface apiInterface = controller.getRetrofitEngine().create(UserApiInterface.class);

            Call<APILoginResponse> call = apiInterface.userSignUp(request);
            RetrofitResponseController.executeCall(call, SignUpPresenter.this, 1);

        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception itself is forwarded, guarded by a null check on the view.
            if (null != view)
                view.onError(e);
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APILoginResponse> call, Response<APILoginResponse> response, int requestCode) {
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displaySignUpData(response.body(), null);
                return;
            }
        }
        try {
            // The error body's JSON is mapped to APIErrorResponse, and its error.description is
            // passed on as the message.
            String errorResponse = response.errorBody().string();
            APIErrorResponse errorResponseObj = new APIErrorResponse();
            errorResponseObj = new Gson().fromJson(errorResponse, APIErrorResponse.class);

            view.displaySignUpData(null, errorResponseObj.error.description);
        } catch (Exception ex) {
            // Used when the error body cannot be read or has no error object.
            view.displaySignUpData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APILoginResponse> call, int requestCode) {
        // No cause is available here, so a new exception with the text "Retrofit failed" is sent.
        if (null != view)
            view.onError(new Exception("Retrofit failed"));
    }
}
