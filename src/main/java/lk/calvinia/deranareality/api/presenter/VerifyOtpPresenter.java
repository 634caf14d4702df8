/*
 * Asks the auth server to verify an OTP and reports the outcome to a
 * VerifyOtpPresenterContractor.View. verifyOtp builds the call and registers this object as its
 * listener with request code 3. onRetrofitSuccess then passes the body with a null message on
 * success, or a null body with the server's error description or a generic message otherwise.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.OTPApiInterface;
import lk.calvinia.deranareality.api.contractor.VerifyOtpPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APIOtpVerifyRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;

import retrofit2.Call;
import retrofit2.Response;

public class VerifyOtpPresenter implements VerifyOtpPresenterContractor.Presenter, RetrofitResponseInterface<APIOtpResponse> {

    public VerifyOtpPresenterContractor.View view;

    public VerifyOtpPresenter(VerifyOtpPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
        // Code 3 here must match the code given to executeCall in verifyOtp. The body is shown
        // only for status 200 with a non-null body and an attached view.
        if (response != null && response.code() == 200 && requestCode == 3 && response.body() != null && view != null) {
            view.displayData(response.body(), null);
        } else {
            try {
                // The error body is parsed as APIErrorResponse and its error.description is shown.
                // If the body is absent, is not JSON, or has no error object, the exception is
                // caught and the generic message is used instead.
                String errorBodyString = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                view.displayData(null, errorResponse.error.description);
            }catch (Exception e){
                view.displayData(null, "something went wrong");
            }
        }
    }

    /**
     * A failure with no HTTP response reports the generic message.
     */
    @Override
    public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {
        // Checks for a view first, so a failure that arrives after the public view field was set
        // to null produces no call.
        if (view != null) {
            view.displayData(null, "something went wrong");
        }
    }

    @Override
    public void verifyOtp(APIOtpVerifyRequest otpVerifyRequest) {
        RetrofitController retrofitController = null;
        OTPApiInterface otpApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            otpApiInterface = retrofitController.getRetrofitEngine().create(OTPApiInterface.class);
            Call<APIOtpResponse> call = otpApiInterface.verifyOtp(otpVerifyRequest);
            RetrofitResponseInterface retrofitResponseInterface = this;
            // Code 3 ties the reply to the check in onRetrofitSuccess. Exceptions while building
            // the call are only printed, and the view is not notified.
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
