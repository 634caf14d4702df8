/*
 * Runs the three-step password reset: request a reset OTP, verify it, then submit the new
 * password. Each step builds a PasswordResetApiInterface on the auth base URL and submits one call
 * through RetrofitResponseController with request codes 1, 2 and 3 respectively. The presenter
 * itself handles code 1, and anonymous callbacks handle 2 and 3. The methods do not call one
 * another, so the order of the steps is left to the caller. Every success callback gives the view
 * either the body or an error string read from the JSON "error" field.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PasswordResetApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIPasswordResetRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;
import com.calvinia.ott_android.contractor.PasswordResetPresenterContractor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordResetPresenter implements PasswordResetPresenterContractor.Presenter, RetrofitResponseInterface<APIOtpResponse> {
    /**
     * Set by the constructor and read by all three success callbacks.
     */
    public PasswordResetPresenterContractor.View view;

    public PasswordResetPresenter(PasswordResetPresenterContractor.View v) {
        this.view = v;
    }

    @Override
    public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
        // Success requires HTTP 200, request code 1 and a body. A null view or any mismatch
        // continues to the error parsing below.
        if (response != null && response.code() == 200 && requestCode == 1) {
            if (response.body() != null) {
                if (view != null) {
                    view.displayResetOtp(response.body(), null);
                    return;
                }
            }
        }
        try {
            // The error body must be JSON with a string "error" field. A missing body, non-JSON
            // text or an absent field throws, and the generic message is shown instead.
            JSONObject responseObject=new JSONObject(response.errorBody().string());
            String errorString=responseObject.getString("error");
            view.displayResetOtp(null,errorString);
        } catch (Exception e) {
            view.displayResetOtp(null,"something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {

    }

    @Override
    public void getNewOtpForReset(APIOtpRequest request) {
        try{
            PasswordResetApiInterface getOtpApi = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).
                    getRetrofitEngine().
                    create(PasswordResetApiInterface.class);
            Call<APIOtpResponse> getOtpCall = getOtpApi.getNewOtpForReset(request);
            // The presenter itself receives this reply, matched by code 1 in onRetrofitSuccess
            // above.
            RetrofitResponseController.executeCall(getOtpCall,this,1);

        }catch (Exception e){
            // Setup or submission errors are only printed, and the view is not told.
            e.printStackTrace();
        }

    }

    @Override
    public void verifyResetPasswordOtp(APIVerifyOtpRequest request) {
        try{
            PasswordResetApiInterface verifyResetApi= new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(PasswordResetApiInterface.class);
            // This reply has a different response type from the OTP request, so it needs its own
            // callback rather than the presenter's.
            Call <APIVerifyResetPwOtpResponse> call= verifyResetApi.verifyResetPasswordOtp(request);
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIVerifyResetPwOtpResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVerifyResetPwOtpResponse> call, Response<APIVerifyResetPwOtpResponse> response, int requestCode) {
                    // Code 2 matches the code passed at the end of this executeCall. A mismatch,
                    // non-200 status, empty body or null view leads to the error parsing.
                    if(response!=null && response.code()==200 && requestCode==2){
                        if(response.body()!=null){
                            if(view!=null){
                                view.displayVerifyReset(response.body(),null);
                                return;
                            }
                        }
                    }
                    try{
                        // The error text is read the same way as in the OTP callback, with the
                        // same generic fallback.
                        JSONObject responseObject=new JSONObject(response.errorBody().string());
                        String errorString= responseObject.getString("error");
                        view.displayVerifyReset(null,errorString);
                    }catch(Exception e){
                        view.displayVerifyReset(null,"something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVerifyResetPwOtpResponse> call, int requestCode) {

                }
            },2);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void completeResetPassword(APIPasswordResetRequest request) {
        try{
            PasswordResetApiInterface completeResetApi= new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(PasswordResetApiInterface.class);

            // The reply reuses the APIVerifyOtpResponse type and is matched by request code 3 in
            // the callback below.
            Call <APIVerifyOtpResponse> call=completeResetApi.completeResetPassword(request);
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIVerifyOtpResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVerifyOtpResponse> call, Response<APIVerifyOtpResponse> response, int requestCode) {
                    // Code 3 matches the code passed at the end of this executeCall. Any other
                    // outcome is reported through displayCompleteReset with an error message.
                    if(response!=null && response.code()==200 && requestCode==3){
                        if(response.body()!=null){
                            if(view!=null){
                                view.displayCompleteReset(response.body(),null);
                                return;
                            }
                        }
                    }
                    try{
                        JSONObject responseObject=new JSONObject(response.errorBody().string());
                        String errorString= responseObject.getString("error");
                        view.displayCompleteReset(null,errorString);
                    }catch(Exception e){
                        view.displayCompleteReset(null,"something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVerifyOtpResponse> call, int requestCode) {

                }
            },3);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
