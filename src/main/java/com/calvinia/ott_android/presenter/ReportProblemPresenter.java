/*
 * Loads the list of predefined problems and sends problem reports, either custom or predefined, to
 * the movie server. findAllDefineProblems uses this presenter as its callback with request code 1
 * and reports through displayFindAllProblemsData. The two submit methods each pass their own
 * anonymous callback, with codes 2 and 3, and both report through displaySubmitData. All three
 * read the first stored user from the local database for the bearer token, and the submit methods
 * also send that user's userId. Error texts come from the "error" key of a JSON error body,
 * falling back to a generic message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ReportProblemApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIReportCustomProblemRequest;
import com.calvinia.ott_android.api.models.request.APIReportDefineProblemRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllProblemsResponse;
import com.calvinia.ott_android.api.models.response.APIProblemResponse;
import com.calvinia.ott_android.contractor.ReportProblemPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReportProblemPresenter implements ReportProblemPresenterContractor.Presenter, RetrofitResponseInterface<APIFindAllProblemsResponse> {

    /**
     * Shared by the class callback and both anonymous callbacks.
     */
    public ReportProblemPresenterContractor.View view;

    public ReportProblemPresenter(ReportProblemPresenterContractor.View view){
        this.view = view;
    }

    /**
     * The language code and app type go straight to the API, along with the version and token. A
     * missing user leaves the token null, but the call still goes out.
     */
    @Override
    public void findAllDefineProblems(String languageCode, String appType) {

        try {

            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            Call<APIFindAllProblemsResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                    .getRetrofitEngine()
                    .create(ReportProblemApiInterface.class)
                    .findAllDefineProblems(APIConstants.API_VERSION.getValue(), token, languageCode, appType);

            // Code 1 is the only code the class-level onRetrofitSuccess accepts.
            RetrofitResponseController.executeCall(apiResponseCall, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createCustomProblem(APIReportCustomProblemRequest request) {

        try {

            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            // userList.get(0) is called here, outside the emptiness check. With no stored user it
            // throws, and the catch prints the exception. No request is sent and the view gets no
            // callback.
            Call<APIProblemResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                    .getRetrofitEngine()
                    .create(ReportProblemApiInterface.class)
                    .createCustomProblem(APIConstants.API_VERSION.getValue(), token, userList.get(0).userId, request);

            RetrofitResponseController.executeCall(apiResponseCall, new RetrofitResponseInterface<APIProblemResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIProblemResponse> call, Response<APIProblemResponse> response, int requestCode) {

                    // Creation counts as success only at status 201, so a 200 goes to the error
                    // path. Given 201, isSuccessful always holds, so a missing body reaches the
                    // view as null with a null message.
                    if (response != null && response.code() == 201) {

                        if (requestCode == 2) {
                            if (response.isSuccessful()) {
                                if (view != null) {
                                    view.displaySubmitData(response.body(), null);
                                    return;
                                }
                            }
                        }
                    }

                    try {

                        // A null response, or any failure reading or parsing the error body,
                        // produces the generic message.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        view.displaySubmitData(null, errorObject.getString("error"));

                    } catch (Exception e) {
                        view.displaySubmitData(null, "something went wrong");
                    }
                }

                // Unlike the success handler, this one checks for a view before calling it.
                @Override
                public void onRetrofitFailed(Call<APIProblemResponse> call, int requestCode) {
                    if (view != null) {
                        view.displaySubmitData(null, "something went wrong");
                    }
                }
            }, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitDefineProblem(APIReportDefineProblemRequest request) {

        try {

            String token = null;

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            // Uses the same user lookup as createCustomProblem, with the same outcome when no user
            // is stored.
            Call<APIProblemResponse> apiResponseCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                    .getRetrofitEngine()
                    .create(ReportProblemApiInterface.class)
                    .submitDefineProblem(APIConstants.API_VERSION.getValue(), token, userList.get(0).userId, request);

            // A separate callback, so code 3 is checked on its own. It shares displaySubmitData
            // with the custom report, so the view cannot tell the two results apart by the method
            // called.
            RetrofitResponseController.executeCall(apiResponseCall, new RetrofitResponseInterface<APIProblemResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIProblemResponse> call, Response<APIProblemResponse> response, int requestCode) {

                    if (response != null && response.code() == 201) {

                        if (requestCode == 3) {
                            if (response.isSuccessful()) {
                                if (view != null) {
                                    view.displaySubmitData(response.body(), null);
                                    return;
                                }
                            }
                        }
                    }

                    try {

                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        view.displaySubmitData(null, errorObject.getString("error"));

                    } catch (Exception e) {
                        view.displaySubmitData(null, "something went wrong");
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIProblemResponse> call, int requestCode) {
                    if (view != null) {
                        view.displaySubmitData(null, "something went wrong");
                    }
                }
            }, 3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the list request: status 200, code 1, a body and a view. Anything else falls
     * through to reading the JSON error body.
     */
    @Override
    public void onRetrofitSuccess(Call<APIFindAllProblemsResponse> call, Response<APIFindAllProblemsResponse> response, int requestCode) {
        if (response != null && response.code() == 200) {

            if (requestCode == 1) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayFindAllProblemsData(response.body(), null);
                        return;
                    }
                }
            }
        }

        try {

            JSONObject errorObject = new JSONObject(response.errorBody().string());
            view.displayFindAllProblemsData(null, errorObject.getString("error"));

        } catch (Exception e) {
            view.displayFindAllProblemsData(null, "something went wrong");
        }
    }

    /**
     * The view is null-checked here, unlike on the error path of onRetrofitSuccess.
     */
    @Override
    public void onRetrofitFailed(Call<APIFindAllProblemsResponse> call, int requestCode) {
        if (view != null) {
            view.displayFindAllProblemsData(null, "something went wrong");
        }
    }
}
