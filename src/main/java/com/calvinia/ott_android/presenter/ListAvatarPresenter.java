/*
 * Fetches the current user's avatar list and reports it to a view. requestAvatarList reads the
 * first stored user on the shared executor, turns its token into a bearer header and sends the
 * call with this presenter as the callback. onRetrofitSuccess and onRetrofitFailed then call
 * displayAvatarList with either the list or an error message, passing null for whichever part does
 * not apply.
 */
package com.calvinia.ott_android.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ListAvatarApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIAvatarResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.ListAvatarPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ListAvatarPresenter implements ListAvatarPresenterContractor.Presenter,
        RetrofitResponseInterface<ArrayList<APIAvatarResponse>> {

    /**
     * Receives every result; it is set once in the constructor and nothing here replaces it.
     */
    public ListAvatarPresenterContractor.View view;

    public ListAvatarPresenter(ListAvatarPresenterContractor.View view) {
        this.view = view;

    }

    @Override
    public void onRetrofitSuccess(Call<ArrayList<APIAvatarResponse>> call, Response<ArrayList<APIAvatarResponse>> response, int requestCode) {

        Log.d("avataronretrofitsuccess",String.valueOf(response.body()));
        // Success needs status 200, a non-null body and a set view. Any other reply, such as a 204
        // or a 401, goes to the error branch.
        if (response != null && response.code() == 200
                && response.body() != null && view != null) {
            view.displayAvatarList(response.body(), null);
        } else {

            // The error body is parsed with Gson into APIErrorResponse, and its error.description
            // is shown. A missing body, JSON that does not parse, or a missing error object
            // throws, and the catch shows a fixed message instead.
            try {
                String errorBody = response.errorBody().string();
                APIErrorResponse errorResponse = new APIErrorResponse();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(errorBody, APIErrorResponse.class);

                view.displayAvatarList(null, errorResponse.error.description);
            } catch (Exception e) {

                view.displayAvatarList(null, "something went wrongg");

            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<ArrayList<APIAvatarResponse>> call, int requestCode) {

        // The failure callback carries no response, so only a fixed message can be shown.
        view.displayAvatarList(null, "something went wrong");

    }


    @Override
    public void requestAvatarList() {

        // The user lookup and call setup run as a task on the shared executor, so this method
        // returns before the request is sent.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            String token = null;
            try {
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // With no stored user, the token stays null and is passed to listAvatar that way.
                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                                .getRetrofitEngine().create(ListAvatarApiInterface.class)
                                .listAvatar(token),
                        this,
                        1);

            } catch (Exception e) {
                // Database or setup errors are only printed, so the view gets no callback for this
                // request.
                e.printStackTrace();
            }
        });

    }



}
