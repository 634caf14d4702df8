/*
 * Changes the signed-in user's mobile number or email on the auth server, in two steps each: a
 * request step and a confirm step. Every request method runs on the shared CommonExecutor executor
 * and reads the first stored user's token from the local database. It then builds an
 * APIRenameProfileRequest and sends it through RetrofitResponseController, with this presenter as
 * the callback. The four requests use codes 8, 9, 10 and 11. The callbacks ignore the code and
 * report every outcome through displayUserName, so the view has to track which step it started.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.RegistrationApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIRenameProfileRequest;
import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;
import com.calvinia.ott_android.api.models.response.APISingleErrorResponse;
import com.calvinia.ott_android.contractor.RenameProfilePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RenameProfilePresenter implements RenameProfilePresenterContractor.Presenter, RetrofitResponseInterface<APIRenameProfileResponse> {

    /**
     * Target of every callback. The error paths call it without a null check.
     */
    public RenameProfilePresenterContractor.View view;

    public RenameProfilePresenter(RenameProfilePresenterContractor.View view){
        this.view = view;
    }

    /**
     * Success needs status 200, a non-null body and a view. The request code is not checked, so
     * all four steps share this single path.
     */
    @Override
    public void onRetrofitSuccess(Call<APIRenameProfileResponse> call, Response<APIRenameProfileResponse> response, int requestCode) {

        if (response != null && response.code() == 200) {
            if (response.body() != null) {
                if (view != null) {
                    view.displayUserName(response.body(), null);
                    return;
                }
            }
        }

        try {

            // The error body is parsed with Gson into APISingleErrorResponse, and its errorMessage
            // is shown. A null response, a missing error body, or JSON that fails to parse throws,
            // and the catch sends the generic text instead.
            String stringJson = response.errorBody().string();
            APISingleErrorResponse errorResponse = new APISingleErrorResponse();

            Gson gson = new Gson();
            errorResponse = gson.fromJson(stringJson, APISingleErrorResponse.class);

            view.displayUserName(null, errorResponse.errorMessage);

        } catch (Exception e) {
            view.displayUserName(null, "something went wrong");
        }

    }

    /**
     * Reached when no HTTP response came back. The message is fixed, whichever of the four steps
     * failed.
     */
    @Override
    public void onRetrofitFailed(Call<APIRenameProfileResponse> call, int requestCode) {
        view.displayUserName(null, "something went wrong");
    }

    @Override
    public void requestRenameMobileNo(String mobileNo, long countryCode, String lang) {

        // The database read and the call setup run off the caller's thread, on the shared
        // executor. Exceptions inside the task are printed only, and the view gets no callback.
        CommonExecutor.getInstance().getExecutor().execute(()-> {
            try {

                String token = null;

                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                // This picks the constructor that takes a long country code, unlike the
                // String-only overloads used by the other three methods.
                APIRenameProfileRequest request = new APIRenameProfileRequest(mobileNo, countryCode, lang);

                Call<APIRenameProfileResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                        .getRetrofitEngine()
                        .create(RegistrationApiInterface.class)
                        .mobileNoChange(token, request);

                // Inside the lambda, this is the enclosing presenter, not the Runnable. So the
                // presenter's own onRetrofitSuccess receives code 8.
                RetrofitResponseController.executeCall(apiResponseCall, this, 8);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void conformRenameMobileNo(String mobileNo, String otp) {
        CommonExecutor.getInstance().getExecutor().execute(()-> {
            try {

                String token = null;

                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                // This resolves to the same two-String constructor as conformRenameEmail, so
                // mobileNo and otp fill the same positions as email and password.
                APIRenameProfileRequest request = new APIRenameProfileRequest(mobileNo, otp);

                Call<APIRenameProfileResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                        .getRetrofitEngine()
                        .create(RegistrationApiInterface.class)
                        .mobileNoChangeVerify(token, request);

                // Code 9 is passed along but never read back by onRetrofitSuccess.
                RetrofitResponseController.executeCall(apiResponseCall, this, 9);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void requestRenameEmail(String email, String password, String username) {
        CommonExecutor.getInstance().getExecutor().execute(()-> {
            try {

                String token = null;

                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                // The three-String overload takes email, password and username, in that order.
                APIRenameProfileRequest request = new APIRenameProfileRequest(email, password, username);

                Call<APIRenameProfileResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                        .getRetrofitEngine()
                        .create(RegistrationApiInterface.class)
                        .emailChange(token, request);

                RetrofitResponseController.executeCall(apiResponseCall, this, 10);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void conformRenameEmail(String email, String password) {
        CommonExecutor.getInstance().getExecutor().execute(()-> {
            try {

                String token = null;

                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                // Uses the two-String overload, shared with conformRenameMobileNo.
                APIRenameProfileRequest request = new APIRenameProfileRequest(email, password);

                Call<APIRenameProfileResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                        .getRetrofitEngine()
                        .create(RegistrationApiInterface.class)
                        .emailChangeVerify(token, request);

                RetrofitResponseController.executeCall(apiResponseCall, this, 11);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
