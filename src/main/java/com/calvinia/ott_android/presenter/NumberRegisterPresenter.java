/*
 * Drives the phone-number sign-up screen: requesting an OTP, signing in through Facebook or
 * Google, and checking a username. Each public method builds a RegistrationApiInterface on the
 * auth base URL and hands one call to RetrofitResponseController with its own request code: 1 for
 * OTP, 5 for Facebook, 6 for Google and 7 for username. The OTP call reports to this presenter's
 * own onRetrofitSuccess, while the other three use anonymous callbacks that route to their own
 * view methods. Each success callback delivers either the response body or an error message read
 * from the JSON "error" field.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIFacebookRequest;
import com.calvinia.ott_android.api.models.request.APIGoogleSignRequest;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.NumberRegisterPresenterContractor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class NumberRegisterPresenter implements NumberRegisterPresenterContractor.Presenter, RetrofitResponseInterface<APIOtpResponse> {

    /**
     * The view that receives every result; set by the constructor and read by all four success
     * callbacks.
     */
    public NumberRegisterPresenterContractor.View view;

    public NumberRegisterPresenter(NumberRegisterPresenterContractor.View view) {
        this.view=view;
    }

    @Override
    public void getOtp(APIOtpRequest request){
        try {
            RegistrationApiInterface otpInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).
                    getRetrofitEngine().
                    create(RegistrationApiInterface.class);

            // The request object is sent as given. The reply returns through the presenter's own
            // callback methods below, matched by request code 1.
            Call<APIOtpResponse> otpRequestCall = otpInterface.getOtp(request);

            RetrofitResponseController.executeCall(otpRequestCall,this,1);
        }catch (Exception ex){
            // Setup or submission errors are only printed, and the view is not told.
            ex.printStackTrace();
        }
    }

    @Override
    public void authenticateMobileFacebookUser(APIFacebookRequest request) {
        try{
            RegistrationApiInterface fbInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).
                    getRetrofitEngine().
                    create(RegistrationApiInterface.class);

            // The second argument is passed as true for this sign-in; what it selects is defined
            // by the API interface.
            Call<APIRegisterResponse> callRegister = fbInterface.authenticateMobileFacebookUser(request,true);

            RetrofitResponseController.executeCall(callRegister, new RetrofitResponseInterface<APIRegisterResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIRegisterResponse> call, Response<APIRegisterResponse> response, int requestCode) {
                    // Request code 5 matches the code this call is submitted with at the end of
                    // the statement. A different code, a non-200 status, an empty body or a null
                    // view all lead to the error branch.
                    if(response!=null&&response.code()==200&&requestCode==5&&response.body()!=null){
                        if(view!=null){
                            view.displayFacebookData(response.body(),null);
                            return;
                        }
                    }
                    try {
                        // The error body must be a JSON object with a string "error" field.
                        // Without an error body, or if either condition fails, JSONObject or
                        // getString throws and the generic message is shown.
                        JSONObject errorObject=new JSONObject(response.errorBody().string());
                        view.displayFacebookData(null,
                                errorObject.getString("error"));

                    }catch (Exception ex){
                        view.displayFacebookData(null,"Something went wrong");
                    }
                }

                // A transport failure reaches this empty method, so the view receives no callback
                // for it.
                @Override
                public void onRetrofitFailed(Call<APIRegisterResponse> call, int requestCode) {

                }
            },5);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    @Override
    public void authenticateMobileGoogleUser(APIGoogleSignRequest request) {
        try{
            RegistrationApiInterface googleSIgnApi = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(RegistrationApiInterface.class);
            Call<APIRegisterResponse> call = googleSIgnApi.authenticateMobileGoogleUser(request, true);
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIRegisterResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIRegisterResponse> call, Response<APIRegisterResponse> response, int requestCode) {
                    // Same checks as the Facebook callback, but with request code 6 and results
                    // routed to displayGoogleData.
                    if(response!=null&&response.code()==200&&requestCode==6&&response.body()!=null){
                        if(view!=null){
                            view.displayGoogleData(response.body(),null);
                            return;
                        }
                    }
                    try {
                        JSONObject errorObject=new JSONObject(response.errorBody().string());
                        view.displayGoogleData(null,
                                errorObject.getString("error"));
                    }catch (Exception e){
                        view.displayGoogleData(null,"Something went wrong");

                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIRegisterResponse> call, int requestCode) {

                }
            },6);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void validateUsername(String username) {
        try{
            // Built on the auth base URL like the other calls; the reply returns with request code
            // 7 to the anonymous callback below.
            RegistrationApiInterface usernameValidateApi= new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).getRetrofitEngine().create(RegistrationApiInterface.class);
            Call<APIVerifyOtpResponse> call=usernameValidateApi.validateUsername(username);
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIVerifyOtpResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVerifyOtpResponse> call, Response<APIVerifyOtpResponse> response, int requestCode) {
                    // Request code 7 must match the one passed to executeCall; otherwise the error
                    // path runs.
                    if(response!=null&&response.code()==200&&requestCode==7&&response.body()!=null){
                        if(view!=null){
                            view.displayUsername(response.body(),null);
                            return;
                        }
                    }
                    try {
                        // The message comes from the JSON "error" string. A missing body or
                        // another shape throws and yields the generic message.
                        JSONObject errorObject=new JSONObject(response.errorBody().string());
                        view.displayUsername(null,
                                errorObject.getString("error"));
                    }catch(Exception e){
                        view.displayUsername(null,"Something went wrong");
                    }

                }

                @Override
                public void onRetrofitFailed(Call<APIVerifyOtpResponse> call, int requestCode) {

                }
            },7);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
        // Only request code 1 is accepted here, the code getOtp submits with.
        if(response!=null&&response.code()==200&&requestCode==1&&response.body()!=null){
            if(view!=null){
                view.displayData(response.body(),null);
                return;
            }
        }
        try {
            JSONObject errorObject=new JSONObject(response.errorBody().string());
            // Unlike the other callbacks, the error path passes response.body() through with the
            // message instead of null.
            view.displayData(response.body(),
                    errorObject.getString("error"));
        }catch (Exception e){
            view.displayData(response.body(),"something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {

    }
}
