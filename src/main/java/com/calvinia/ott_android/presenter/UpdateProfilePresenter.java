/*
 * Updates one profile of the logged-in user on the auth server and reports the result to the view.
 * updateProfile takes the user id and token from the first stored User and tags the call as
 * request type 1. onRetrofitSuccess shows the body on HTTP 200 or the "error" text from the error
 * body. Setup exceptions and transport failures go to view.onError when a view is set.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ProfileApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIUpdateProfileRequest;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;
import com.calvinia.ott_android.contractor.UpdateProfilePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateProfilePresenter implements UpdateProfilePresenterContractor.Presenter, RetrofitResponseInterface<APIProfileResponse> {

    public UpdateProfilePresenterContractor.View view;

    public UpdateProfilePresenter(UpdateProfilePresenterContractor.View view) {
        this.view = view;
    }

    /**
     * profileId names the profile to change; the owning user id comes from the database and not
     * from the caller.
     */
    @Override
    public void updateProfile(long profileId, APIUpdateProfileRequest apiUpdateProfileRequest) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue());
            ProfileApiInterface apiInterface = retrofitController.getRetrofitEngine().create(ProfileApiInterface.class);
            // userList.get(0) is read outside the null or empty guard above. With no stored user
            // it throws, and the catch hands that exception to onError.
            Call<APIProfileResponse> call = apiInterface.updateProfile(APIConstants.API_VERSION.getValue(), token,userList.get(0).userId, profileId, apiUpdateProfileRequest);
            RetrofitResponseController.executeCall(call,this,1);
        } catch (Exception exception){
            // Printing plus onError, so a failure before the request is sent is both logged and
            // shown.
            exception.printStackTrace();
            if (view != null){
                view.onError(exception);
            }
        }
    }

    /**
     * Success is HTTP 200, tag 1 and a body; the view gets the body with a null error.
     */
    @Override
    public void onRetrofitSuccess(Call<APIProfileResponse> call, Response<APIProfileResponse> response, int requestType) {
        if (response!= null && response.code()==200 && requestType==1 && response.body()!=null){
            if (view!= null){
                view.displayData(response.body(), null);
                return;
            }
        }
        // Any failure to read or parse the error body, including a null response, falls back to
        // "something went wrong".
        try {
            String errorResponse = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorResponse);
            String error = jsonObject.getString("error");
            view.displayData(null, error);
        }catch (Exception e){
            view.displayData(null, "something went wrong");
        }
    }

    /**
     * Unlike the other callbacks in this class, this one checks for a null view before reporting.
     */
    @Override
    public void onRetrofitFailed(Call<APIProfileResponse> call, int requestType) {
        if (view != null){
            view.onError(new Exception("Retrofit failed"));
        }
    }
}
