/*
 * Loads the details of a TV show from the movie server and hands them to the view together with
 * the user's package name. getTvShowDetails sends the first stored user's id as the profile id and
 * the token as a bearer header, and tags the call as request type 1. onRetrofitSuccess moves the
 * work to CommonExecutor's executor so the database can be read off the main thread. Every view
 * update is posted back through a main-looper Handler.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.TvShowDetailsApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TvShowActivityPresenter implements TvShowPresenterContractor.Presenter, RetrofitResponseInterface<APITvShowResponse> {

    public TvShowPresenterContractor.View view;

    public TvShowActivityPresenter(TvShowPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * When no user is stored, both the profile id and the token are sent as null.
     */
    @Override
    public void getTvShowDetails(String slug, int pageIndex, String region, String language) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            String profileid = null;
            if (userList!= null && !userList.isEmpty()){
                // Concatenating with "" turns the numeric user id into a string, so an id of 42 is
                // sent as "42".
                profileid = "" + userList.get(0).userId;
                token = "Bearer " + userList.get(0).token;
            }

            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            TvShowDetailsApiInterface apiInterface = retrofitController.getRetrofitEngine().create(TvShowDetailsApiInterface.class);
            // region and language are passed in the reverse of their parameter order, matching the
            // interface's argument order.
            Call<APITvShowResponse> call = apiInterface.getTvShowDetails(APIConstants.API_VERSION.getValue(), token,slug,pageIndex, language, region,profileid);
            RetrofitResponseController.executeCall(call,this,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every outcome of this callback, success or error, is posted to the main thread.
     */
    @Override
    public void onRetrofitSuccess(Call<APITvShowResponse> call, Response<APITvShowResponse> response, int requestType) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            // Success requires HTTP 200, tag 1, a body and a non-null view. Anything else goes to
            // the error branch.
            if (response!= null && response.code() == 200 && requestType==1 && response.body()!= null && view!= null){
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // Falls back to PackageType.DEFAULT when no user row exists, so the view always
                // receives a package name on success.
                String userPackage = PackageType.DEFAULT.getValue();
                if (userList!= null && userList.size()>0){
                    userPackage = userList.get(0).packageName;
                }
                // A lambda may capture only effectively final locals, and userPackage is
                // reassigned, so it is copied first.
                String finalUserPackage = userPackage;

                Handler mainHandler = new Handler(RootApplication.getAppContext().getMainLooper());
                Runnable myRunnable = () -> {
                    view.displayData(response.body(),null, finalUserPackage);
                };
                mainHandler.post(myRunnable);
            }
            else{
                // A JSON error body {"error":"..."} is shown as that text; a null response or an
                // unreadable body gives "Something went wrong". Both are passed with a null body
                // and a null package.
                try {
                    String errorResponse = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorResponse);
                    String error = jsonObject.getString("error");
                    new Handler(RootApplication.getAppContext().getMainLooper()).post(() -> view.displayData(null, error,null));
                }catch (Exception e){
                    new Handler(RootApplication.getAppContext().getMainLooper()).post(() -> view.displayData(null, "Something went wrong", null));
                }
            }
        });


    }

    /**
     * Transport failures produce no view call.
     */
    @Override
    public void onRetrofitFailed(Call<APITvShowResponse> call, int requestType) {

    }
}
