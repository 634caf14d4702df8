/*
 * Sends the login-screen requests to the auth server and reports each result back to a
 * LoginPresenterContractor.View: mobile OTP, email OTP, Facebook and Google token exchange, and
 * username validation. Every request method builds a fresh RetrofitController on the auth base
 * URL, creates the matching API interface, and passes the Call to
 * RetrofitResponseController.executeCall together with a listener and an integer request code. The
 * mobile OTP reply comes back to this object's own callbacks, while the other four requests use
 * anonymous listeners that call their own display method on the view. Each display method receives
 * the parsed body with a null message on success, or a null body with an error message otherwise.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.OTPApiInterface;
import lk.calvinia.deranareality.api.base.TokenApiInterface;
import lk.calvinia.deranareality.api.base.UserApiInterface;
import lk.calvinia.deranareality.api.contractor.LoginPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.request.APIFBTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIGoogleTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.request.APIUserNameValidateRequest;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves both as the presenter the view calls and as the listener for the mobile OTP request,
 * which is registered with request code 1.
 */
public class UserNameValidatePresenter implements LoginPresenterContractor.Presenter, RetrofitResponseInterface<APIOtpResponse> {

    /**
     * The screen that receives every result; the constructor sets it, and the callbacks read it
     * when replies arrive.
     */
    public LoginPresenterContractor.View view;

    public UserNameValidatePresenter(LoginPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * Handles only the mobile OTP reply. It shows the body when the status is 200, the request
     * code is 1, a body exists and a view is attached; otherwise it reads the error body as JSON.
     * For example, an error body of {"error":{"description":"Invalid number"}} reaches the view as
     * (null, "Invalid number"). Any exception on that path, such as an absent error body or JSON
     * without an error object, falls back to the generic message.
     */
    @Override
    public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
        if (response != null && response.code() == 200 && requestCode == 1 && response.body() != null && view != null) {
            view.displayMobileData(response.body(), null);
        } else {
            try {
                String errorBodyString = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                view.displayMobileData(null, errorResponse.error.description);
            }catch (Exception e){
                view.displayMobileData(null, "something went wrong");
            }
        }
    }

    /**
     * Called when the request produced no HTTP response at all, so there is no error body to read
     * and a fixed message is passed on.
     */
    @Override
    public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {
        view.displayMobileData(null, "Something went wrong");
    }

    /**
     * Each call builds a new RetrofitController and service proxy rather than reusing one, so
     * nothing is kept between requests.
     */
    @Override
    public void getMobileOtp(APIOtpMobileRequest otpMobileRequest) {
        RetrofitController retrofitController = null;
        OTPApiInterface optApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            optApiInterface = retrofitController.getRetrofitEngine().create(OTPApiInterface.class);
            Call<APIOtpResponse> call = optApiInterface.getMobileOtp(otpMobileRequest);
            // The call is registered with request code 1, the only code onRetrofitSuccess above
            // accepts; a different code here would send even a 200 reply down the error path.
            RetrofitResponseInterface retrofitResponseInterface = this;
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getEmailOtp(APIOtpEmailRequest otpEmailRequest) {
        RetrofitController retrofitController = null;
        OTPApiInterface otpApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            otpApiInterface = retrofitController.getRetrofitEngine().create(OTPApiInterface.class);
            Call<APIOtpResponse> call = otpApiInterface.getEmailOtp(otpEmailRequest);
            // The email reply gets its own listener so it is routed to displayEmailData instead of
            // the mobile display method used by this object's callbacks. It accepts only request
            // code 2, which matches the executeCall below.
            RetrofitResponseInterface retrofitResponseInterface = new RetrofitResponseInterface<APIOtpResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
                    if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null && view != null) {
                        view.displayEmailData(response.body(), null);
                    } else {
                        try {
                            // Uses the same error decoding as the mobile path: the description
                            // inside the JSON error object becomes the message, and any failure
                            // while reading or parsing gives the generic text.
                            String errorBodyString = response.errorBody().string();
                            APIErrorResponse errorResponse = new APIErrorResponse();
                            Gson gson = new Gson();
                            errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                            view.displayEmailData(null, errorResponse.error.description);
                        }catch (Exception e){
                            view.displayEmailData(null, "something went wrong");
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {
                    view.displayEmailData(null, "Something went wrong");
                }
            };
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void authenticateMobileFacebookUser(APIFBTokenRequest fbTokenRequest) {
        RetrofitController retrofitController = null;
        TokenApiInterface tokenApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            tokenApiInterface = retrofitController.getRetrofitEngine().create(TokenApiInterface.class);
            // The token call takes a boolean flag ahead of the Facebook request body; this method
            // always passes true.
            Call<APITokenResponse> call = tokenApiInterface.getTokenUsingFacebook(true, fbTokenRequest);
            // Listener for the Facebook token reply, which passes the APITokenResponse to
            // displayFacebookData. It checks for request code 2, the same code the email OTP uses;
            // this works because each listener is bound only to its own call.
            RetrofitResponseInterface retrofitResponseInterface = new RetrofitResponseInterface<APITokenResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APITokenResponse> call, Response<APITokenResponse> response, int requestCode) {
                    if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null && view != null) {
                        view.displayFacebookData(response.body(), null);
                    } else {
                        try {
                            String errorBodyString = response.errorBody().string();
                            APIErrorResponse errorResponse = new APIErrorResponse();
                            Gson gson = new Gson();
                            errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                            view.displayFacebookData(null, errorResponse.error.description);
                        }catch (Exception e){
                            view.displayFacebookData(null, "something went wrong");
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APITokenResponse> call, int requestCode) {
                    view.displayFacebookData(null, "Something went wrong");
                }
            };
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void authenticateMobileGoogleUser(APIGoogleTokenRequest googleTokenRequest) {
        RetrofitController retrofitController = null;
        TokenApiInterface tokenApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            tokenApiInterface = retrofitController.getRetrofitEngine().create(TokenApiInterface.class);
            Call<APITokenResponse> call = tokenApiInterface.getTokenUsingGoogle(true, googleTokenRequest);
            // Listener for the Google token reply, which reports through displayGoogleData. Both
            // its check and the executeCall below use request code 3.
            RetrofitResponseInterface retrofitResponseInterface = new RetrofitResponseInterface<APITokenResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APITokenResponse> call, Response<APITokenResponse> response, int requestCode) {
                    if (response != null && response.code() == 200 && requestCode == 3 && response.body() != null &&view != null) {
                        view.displayGoogleData(response.body(), null);
                    } else {
                        try {
                            String errorBodyString = response.errorBody().string();
                            APIErrorResponse errorResponse = new APIErrorResponse();
                            Gson gson = new Gson();
                            errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                            view.displayGoogleData(null, errorResponse.error.description);
                        }catch (Exception e){
                            view.displayGoogleData(null, "something went wrong");
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APITokenResponse> call, int requestCode) {
                    view.displayGoogleData(null, "Something went wrong");
                }
            };
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void validateUsername(APIUserNameValidateRequest request) {

        RetrofitController retrofitController = null;
        UserApiInterface userApiInterface = null;

        try {
            retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            userApiInterface = retrofitController.getRetrofitEngine().create(UserApiInterface.class);
            // Username validation returns an APILoginResponse rather than an OTP or token
            // response, and its listener forwards that to displayUsername.
            Call<APILoginResponse> call = userApiInterface.userValidate(request);
            RetrofitResponseInterface retrofitResponseInterface = new RetrofitResponseInterface<APILoginResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APILoginResponse> call, Response<APILoginResponse> response, int requestCode) {
                    // Success needs status 200, request code 3 as passed to executeCall below, a
                    // non-null body and an attached view; every other reply goes through the error
                    // decoding.
                    if (response != null && response.code() == 200 && requestCode == 3 && response.body() != null &&view != null) {
                        view.displayUsername(response.body(), null);
                    } else {
                        try {
                            String errorBodyString = response.errorBody().string();
                            APIErrorResponse errorResponse = new APIErrorResponse();
                            Gson gson = new Gson();
                            errorResponse = gson.fromJson(errorBodyString, APIErrorResponse.class);
                            view.displayUsername(null, errorResponse.error.description);
                        }catch (Exception e){
                            view.displayUsername(null, "something went wrong");
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APILoginResponse> call, int requestCode) {

                }
            };
            RetrofitResponseController.executeCall(call, retrofitResponseInterface, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
