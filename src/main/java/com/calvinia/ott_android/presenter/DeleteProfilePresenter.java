/*
 * Deletes a profile on the auth server and reports the outcome to a view. profileDelete reads the
 * first stored user for the bearer token and user id, builds the call and hands it to
 * RetrofitResponseController with request code 4, and the reply comes back to onRetrofitSuccess or
 * onRetrofitFailed on this same object. A successful reply with a body goes to displayDataDelete
 * with no message. Other replies go to displayDataDelete with an error text, while exceptions and
 * transport failure go to onErrorDelete.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProfileApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;
import com.calvinia.ott_android.contractor.DeleteProfilePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteProfilePresenter implements DeleteProfilePresenterContractor.Presenter, RetrofitResponseInterface<APIProfileResponse> {

    /**
     * Set by the constructor, but it is public and not final, so it can be reassigned from
     * outside.
     */
    public DeleteProfilePresenterContractor.View view;

    public DeleteProfilePresenter(DeleteProfilePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void profileDelete(long profileId) {
        try {
            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // Only the first row of the user table is used; with no rows the token stays null.
                bearerToken = "Bearer " + userList.get(0).token;
            }
            ProfileApiInterface apiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).getRetrofitEngine().create(ProfileApiInterface.class);
            // The user id also comes from the first row, so an empty or null list throws here. The
            // catch below then reports it through onErrorDelete and no request is sent.
            Call<APIProfileResponse> responseCall = apiInterface.profileDelete(APIConstants.API_VERSION.getValue(), bearerToken, profileId, userList.get(0).userId);
            // Request code 4 is echoed back to onRetrofitSuccess, which treats a 200 carrying any
            // other code as an error.
            RetrofitResponseController.executeCall(responseCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null)
                view.onErrorDelete(e);
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIProfileResponse> call, Response<APIProfileResponse> response, int requestCodeDelete) {
        if (response != null && response.code() == 200) {
            if (requestCodeDelete == 4) {
                if (response.body() != null && view != null) {
                    view.displayDataDelete(response.body(), null);
                    return;
                }
            }
        }

        // Reached for a non-200 code, a different request code, an empty body or no view. The
        // error body is parsed as JSON and its "error" string is shown, so {"error":"x"} shows x;
        // a body that can't be parsed shows the fixed fallback text.
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            view.displayDataDelete(null, jObjError.getString("error"));
        } catch (Exception e) {
            view.displayDataDelete(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIProfileResponse> call, int requestCodeDelete) {
        if (view != null)
            view.onErrorDelete(new Exception("Retrofit failed"));
    }



}
