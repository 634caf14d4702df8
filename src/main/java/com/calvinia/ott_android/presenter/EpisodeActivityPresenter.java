/*
 * Loads one TV episode's details and adds episodes to the watch list, passing results to a view.
 * getTvEpisodeDetails and addEpisodeToWatchList both take the bearer token from the first stored
 * user and send a call against the movie server through RetrofitResponseController with request
 * code 1. Episode replies return to this object's onRetrofitSuccess, which moves to a background
 * executor to read the user's package name and then posts displayData onto the main looper.
 * Watch-list replies go to their own anonymous callback object, so the shared request code does
 * not need to tell the two apart.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.TvEpisodeApiInterface;
import com.calvinia.ott_android.api.base.WatchListApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodeActivityPresenter implements TvEpisodePresenterContractor.Presenter, RetrofitResponseInterface<APITvEpisodeResponse> {


    /**
     * Public and mutable; the callbacks check it for null before calling it.
     */
    public TvEpisodePresenterContractor.View view;

    public EpisodeActivityPresenter(TvEpisodePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APITvEpisodeResponse> call, Response<APITvEpisodeResponse> response, int requestCode) {
        // The user lookup hits the database, so run it off the main thread and post the result back
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            // Only a 200 with request code 1 and a body triggers the user lookup; every other
            // reply is dropped without telling the view.
            if (response != null && response.code() == 200) {
                if (requestCode == 1) {
                    if (response.body() != null) {
                        if (view != null) {
                            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                            // Falls back to the default package type when the user table is empty
                            // or null.
                            String packageName = PackageType.DEFAULT.getValue();
                            if (userList != null && userList.size() > 0) {
                                packageName = userList.get(0).packageName;
                            }
                            // Copied into a new local because the posted lambda can only capture
                            // effectively final variables, and packageName is reassigned above.
                            String finalPackageName = packageName;
                            // The view is updated through the main looper because this code runs
                            // on the executor thread.
                            new Handler(RootApplication.getAppContext().getMainLooper()).post(() -> view.displayData(response.body(), finalPackageName));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onRetrofitFailed(Call<APITvEpisodeResponse> call, int requestCode) {

    }

    @Override
    public void getTvEpisodeDetails(String tvShowId, int episodeId, String language) {
        try {

            String bearerToken = null;
            String profileId = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // The profile id sent is the first user's userId turned into a string. Both it and
                // the token stay null when no user is stored.
                profileId = userList.get(0).userId + "";
                bearerToken = "Bearer " + userList.get(0).token;
            }
            TvEpisodeApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE
                            .getValue())
                            .getRetrofitEngine()
                            .create(TvEpisodeApiInterface.class);
            Call<APITvEpisodeResponse> responseCall = apiInterface.getTvEpisodeDetails(APIConstants.API_VERSION.getValue(),
                    bearerToken, tvShowId, episodeId, DeviceType.MOBILE.getValue(), language, profileId);
            // The request carries the mobile device type and the given language. Its reply returns
            // to onRetrofitSuccess under request code 1.
            RetrofitResponseController.executeCall(responseCall, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addEpisodeToWatchList(APIWatchListRequest episodeId, Long profileId) {
        try {
            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // Only the token comes from the stored user here.
                bearerToken = "Bearer " + userList.get(0).token;
            }
            WatchListApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE
                            .getValue())
                            .getRetrofitEngine()
                            .create(WatchListApiInterface.class);
            Call<APIWatchListResponse> responseCall = apiInterface.addToWatchList(APIConstants.API_VERSION.getValue(),
                    bearerToken, profileId, episodeId);
            // An anonymous callback handles this reply because its type, APIWatchListResponse,
            // differs from the episode response that this class's own onRetrofitSuccess accepts.
            RetrofitResponseController.executeCall(responseCall, new RetrofitResponseInterface<APIWatchListResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIWatchListResponse> call, Response<APIWatchListResponse> response, int requestCode) {
                    if (response != null && response.code() == 200) {
                        if (requestCode == 1) {
                            if (response.body() != null) {
                                if (view != null) {
                                    // notifyUi is called directly in the callback, without the
                                    // executor and main-looper hop used for episode details.
                                    view.notifyUi(response.body());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIWatchListResponse> call, int requestCode) {

                }
            }, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
