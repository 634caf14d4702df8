/*
 * Drives the account-deletion flow for a view in three steps against the auth server: request a
 * one-time code, verify it, then delete the account. Each request builds a bearer header from the
 * first stored user row, creates a new Retrofit client and hands the call to
 * RetrofitResponseController with a request code (12, 13 or 14) that its callback checks. The
 * presenter itself is the callback for the code request, while verification and deletion use
 * anonymous callbacks. All results reach the caller only through the shared view field, as either
 * a response body or an error message. The request methods catch and print exceptions instead of
 * throwing them.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.DeleteAccountResponse;
import com.calvinia.ott_android.contractor.AccountDeletePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AccountDeletePresenter implements AccountDeletePresenterContractor.Presenter, RetrofitResponseInterface<APIOtpResponse> {

    /**
     * Set once by the constructor and read by every callback. It is the only output channel for
     * all three requests.
     */
    public AccountDeletePresenterContractor.View view;

    public AccountDeletePresenter(AccountDeletePresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIOtpResponse> call, Response<APIOtpResponse> response, int requestCode) {
        // Data goes to the view only for a 200 with a body on request code 12. Anything else,
        // including a null view, falls through to the error path below.
        if(response!=null && response.code()==200 && requestCode == 12 && response.body()!=null){
            if(view!=null){
                view.displayOtpData(response.body(), null);
                return;
            }
        }
        try {
            // The error body is read as JSON and its "error" field becomes the message. A missing
            // error body, non-JSON text or an absent "error" key throws, and the catch sends the
            // generic message instead.
            JSONObject errorBody = new JSONObject(response.errorBody().string());
            // Unlike the verify and delete callbacks, this path passes response.body() rather than
            // null along with the message.
            view.displayOtpData(response.body(), errorBody.getString("error"));
        } catch (Exception e) {
            view.displayOtpData(response.body(), "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIOtpResponse> call, int requestCode) {
        // A transport-level failure gives the view no body and the generic message.
        view.displayOtpData(null, "something went wrong");
    }

    @Override
    public void verifyOtp(APIVerifyOtpRequest verifyOtpRequest) {
        try {
            String authorization = null;
            // If no user is stored, the header stays null and the request is still sent.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            RegistrationApiInterface apiInterface = retrofitController.getRetrofitEngine().create(RegistrationApiInterface.class);
            // The verify endpoint gets the same bearer header and the caller's request object. The
            // result goes to the anonymous callback below, not to this presenter's own
            // onRetrofitSuccess.
            Call<APIVerifyOtpResponse> call = apiInterface.verifyDeleteOtp(authorization, verifyOtpRequest);
            RetrofitResponseInterface<APIVerifyOtpResponse> responseInterface = new RetrofitResponseInterface<APIVerifyOtpResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVerifyOtpResponse> call, Response<APIVerifyOtpResponse> response, int requestCode) {
                    // Request code 13 must match the code passed to executeCall below, or a 200 is
                    // treated as an error.
                    if(response!=null && response.code()==200 && requestCode == 13 && response.body()!=null){
                        if(view!=null){
                            view.displayVerifyData(response.body(), null);
                            return;
                        }
                    }
                    try {
                        // Here the error body is parsed with Gson into APIErrorResponse, and the
                        // nested error.description is shown. If the body has another shape, error
                        // or error.error is null, and the resulting exception falls through to the
                        // generic message.
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        APIErrorResponse error = gson.fromJson(errorBody, APIErrorResponse.class);
                        view.displayVerifyData(null,error.error.description);
                    } catch (Exception e) {
                        view.displayVerifyData(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVerifyOtpResponse> call, int requestCode) {
                    view.displayVerifyData(null, "something went wrong");
                }
            };
            RetrofitResponseController.executeCall(call,responseInterface,13);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getOtp(APIOtpRequest otpRequest) {
        try {
            String authorization = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            RegistrationApiInterface apiInterface = retrofitController.getRetrofitEngine().create(RegistrationApiInterface.class);
            Call<APIOtpResponse> call = apiInterface.getDeleteOtp(authorization, otpRequest);
            RetrofitResponseController.executeCall(call, this, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAccount() {
        try {
            String authorization = null;
            // Unlike getOtp and verifyOtp, this request also needs the stored user's id. With an
            // empty list, the users.get(0) call below throws, the catch prints the exception, and
            // no delete request goes out.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                authorization = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            RegistrationApiInterface apiInterface = retrofitController.getRetrofitEngine().create(RegistrationApiInterface.class);
            // The endpoint takes an int id, so the long id is narrowed. An id above 2147483647
            // wraps: 2147483648 becomes -2147483648.
            Call<DeleteAccountResponse> call = apiInterface.deleteAccount(authorization, (int) users.get(0).userId);
            RetrofitResponseInterface<DeleteAccountResponse> responseInterface = new RetrofitResponseInterface<DeleteAccountResponse>() {
                @Override
                public void onRetrofitSuccess(Call<DeleteAccountResponse> call, Response<DeleteAccountResponse> response, int requestCode) {
                    // Code 14 pairs with the executeCall below. A 200 with a body carries the
                    // delete result to the view with a null error.
                    if(response!=null && response.code()==200 && requestCode == 14 && response.body()!=null){
                        if(view!=null){
                            view.displayDeleteData(response.body(), null);
                            return;
                        }
                    }
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        // Same Gson parsing as verification: the message shown is
                        // error.description, and any other body shape falls through to the generic
                        // message.
                        APIErrorResponse error = gson.fromJson(errorBody, APIErrorResponse.class);
                        view.displayDeleteData(null,error.error.description);
                    } catch (Exception e) {
                        view.displayDeleteData(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<DeleteAccountResponse> call, int requestCode) {
                    view.displayDeleteData(null, "something went wrong");
                }
            };
            // Request code 14 is what the callback above checks before treating the response as
            // success.
            RetrofitResponseController.executeCall(call,responseInterface,14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
