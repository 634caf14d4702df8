/*
 * Fetches one profile by id from the auth server for a view. findProfileById takes only the bearer
 * token from the first stored user, sends the call with request code 3 and receives the reply
 * through this object. A 200 with a body under code 3 reaches displayProfileDataById. Exceptions
 * and transport failure reach onErrorProfileDataById, and any other completed reply is dropped.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProfileApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;
import com.calvinia.ott_android.contractor.FindProfileByIdPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FindProfileByIdPresenter implements FindProfileByIdPresenterContractor.Presenter, RetrofitResponseInterface<APIProfileResponse> {

    public FindProfileByIdPresenterContractor.View view;

    public FindProfileByIdPresenter(FindProfileByIdPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void findProfileById( long profileId) {
        try {
            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // No user id is read here, so an empty user table only leaves the token null
                // instead of throwing.
                bearerToken = "Bearer " + userList.get(0).token;
            }
            ProfileApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH
                            .getValue())
                            .getRetrofitEngine()
                            .create(ProfileApiInterface.class);
            Call<APIProfileResponse> responseCall = apiInterface.findProfileById(APIConstants.API_VERSION.getValue(),
                    bearerToken, profileId);
            // Code 3 must match the check in onRetrofitSuccess, or the body is ignored.
            RetrofitResponseController.executeCall(responseCall, this, 3);

        } catch (Exception e) {
            e.printStackTrace();
            if (view != null)
                view.onErrorProfileDataById(e);
        }
    }



    @Override
    public void onRetrofitSuccess(Call<APIProfileResponse> call, Response<APIProfileResponse> response, int requestCode) {
        // A completed non-200 reply produces no view call at all, unlike transport failure, which
        // reaches onErrorProfileDataById.
        if (response != null && response.code() == 200) {
            if (requestCode == 3) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayProfileDataById( response.body());
                    }
                }
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIProfileResponse> call, int requestCode) {
        if(view != null)
            view.onErrorProfileDataById(new Exception("Retrofit failed"));
    }
}
