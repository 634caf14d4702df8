/*
 * Lists every profile of the signed-in user from the auth server for a view. findAllProfiles takes
 * the token and user id from the first stored user and sends the call with request code 2, with
 * this object receiving the reply. A 200 with a body under code 2 goes to displayData. Any other
 * completed reply goes to onServerIssue, while exceptions and transport failure go to onError.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProfileApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FindAllProfilesPresenter implements FindAllProfilesPresenterContractor.Presenter, RetrofitResponseInterface<List<APIFindAllResponse>> {

    public FindAllProfilesPresenterContractor.View view;

    public FindAllProfilesPresenter(FindAllProfilesPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void findAllProfiles() {
        try {
            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                bearerToken = "Bearer " + userList.get(0).token;
            }
            ProfileApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH
                            .getValue())
                            .getRetrofitEngine()
                            .create(ProfileApiInterface.class);
            Call<List<APIFindAllResponse>> responseCall = apiInterface.findAllProfiles(APIConstants.API_VERSION.getValue(),
                    bearerToken, userList.get(0).userId);
            // Code 2 is the only request code onRetrofitSuccess treats as success.
            RetrofitResponseController.executeCall(responseCall, this, 2);

        } catch (Exception e) {
            e.printStackTrace();
            if (view != null)
                view.onError(e);
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIFindAllResponse>> call, Response<List<APIFindAllResponse>> response, int requestCode) {
        if (response != null && response.code() == 200) {
            if (requestCode == 2) {
                if (response.body() != null && view != null) {
                    view.displayData(response.body());
                    // Returning here keeps the success case from also reaching onServerIssue
                    // below.
                    return;
                }
            }
        }

        // Also reached when the view is null, in which case the check below makes this a no-op.
        if (view != null)
            view.onServerIssue();
    }

    @Override
    public void onRetrofitFailed(Call<List<APIFindAllResponse>> call, int requestCode) {
        if (view != null)
            view.onError(new Exception("Retrofit failed"));
    }
}
