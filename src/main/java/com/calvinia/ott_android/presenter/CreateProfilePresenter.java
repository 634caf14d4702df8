/*
 * Creates a profile for a user on the auth server and reports the result to the view.
 * createProfile sends the request body with the user id, profile id, API version and stored bearer
 * token, using request code 5. Server replies are reported through displayData. Exceptions during
 * setup and calls that get no response are reported through onError instead.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProfileApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APICreateProfileRequest;
import com.calvinia.ott_android.api.models.response.APICreateProfileResponse;
import com.calvinia.ott_android.contractor.CreateProfilePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CreateProfilePresenter implements CreateProfilePresenterContractor.Presenter,
        RetrofitResponseInterface<APICreateProfileResponse> {
    public CreateProfilePresenterContractor.View view;



    public CreateProfilePresenter(CreateProfilePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void createProfile(APICreateProfileRequest apiCreateProfileRequest, long profileId, long userId) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null && !userList.isEmpty()) {
                // Only the first stored user's token is used; with none, the token is null.
                token = "Bearer " + userList.get(0).token;
            }

            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            Call<APICreateProfileResponse> retrofitAPICall =
                    retrofitController.getRetrofitEngine()
                            .create(ProfileApiInterface.class)
                            .createProfile(APIConstants.API_VERSION.getValue(), token, userId, profileId, apiCreateProfileRequest);
            RetrofitResponseController.executeCall((retrofitAPICall),
                    CreateProfilePresenter.this,
                    5);
        } catch (Exception e) {
            // Setup exceptions are printed and are also passed to view.onError when a view is
            // attached.
            e.printStackTrace();
            if (view != null) {
                view.onError(e);;
            }
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APICreateProfileResponse> call, Response<APICreateProfileResponse> response, int requestCode) {
        // Success needs only code 200 and request code 5. The body is not null-checked, so
        // displayData may receive a null body together with a null message.
        if (response != null && response.code() == 200 &&
                requestCode == 5) {
            if (view != null) {
                view.displayData(response.body(), null);
                return;
            }
        }
        // The "error" string from the JSON error body goes to displayData. A missing body, invalid
        // JSON or an absent key is caught and replaced by the generic message.
        try {
            String dataError = response.errorBody().string();

            JSONObject jsonObj = new JSONObject(dataError);
            String message = jsonObj.getString("error");
            view.displayData(null, message);
        } catch (Exception e) {
            view.displayData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APICreateProfileResponse> call, int requestCode) {
        // A call that produced no response is reported through onError with a new exception, not
        // through displayData. It is dropped when no view is attached.
        if (view != null) {
            view.onError(new Exception("Retrofit failed"));
        }
    }
}
