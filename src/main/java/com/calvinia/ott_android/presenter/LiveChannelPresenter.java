/*
 * Loads live channel details and hands them to a view together with the user's package and the
 * requested date. getLiveChannelDetails stores the date in tempDate, reads the first stored user
 * for a bearer token and user id, and sends the call under request code 1. onRetrofitSuccess reads
 * the user again on the shared executor to find the package name, then calls displayData with the
 * body, that package and tempDate. Failed calls and non-200 replies produce no view call.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.LiveChannelApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LiveChannelPresenter implements LiveChannelPresenterContractor.Presenter,
        RetrofitResponseInterface<APILiveChannelResponse> {
    public LiveChannelPresenterContractor.View view;
    /**
     * Holds the date of the latest request so the success callback can return it. If requests
     * overlap, each callback reports whichever date was set last.
     */
    public String tempDate = null;
    public LiveChannelPresenter(LiveChannelPresenterContractor.View view) {
        this.view = view;
    }


    @Override
    public void onRetrofitSuccess(Call<APILiveChannelResponse> call, Response<APILiveChannelResponse> response, int requestCode) {
        // The database read and the displayData call both happen inside this executor task, so the
        // view is called on the executor's thread.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            if (response != null && response.code() == 200
                    && requestCode == 1 && response.body() != null && view != null) {
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                String packageName = PackageType.DEFAULT.getValue();
                // Falls back to PackageType.DEFAULT when no user is stored.
                if (users != null && users.size() > 0) {
                    packageName = users.get(0).packageName;
                }

                view.displayData(response.body(), packageName,tempDate);
            }
        });
    }

    /**
     * Left empty, so a failed call leaves the view waiting with no callback.
     */
    @Override
    public void onRetrofitFailed(Call<APILiveChannelResponse> call, int requestCode) {

    }

    @Override
    public void getLiveChannelDetails(String channelIds, String date, int limit, Integer offset, String language) {

        try {
            String token = null;
            // Set before anything that can throw, so even a request that fails during setup
            // changes the date reported by later callbacks.
            tempDate = date;

            // Unlike the task-based requests in other presenters, this lookup runs on the calling
            // thread.
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            Integer userId = null;
            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
                // Both the token and the user id come from the first stored user; with no user
                // both stay null.
                userId = Integer.valueOf((int) userList.get(0).userId);
            }

            RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                            .getRetrofitEngine().create(LiveChannelApiInterface.class)
                            .getLiveChannelDetails(APIConstants.API_VERSION.getValue(),
                                    token,
                                    channelIds,
                                    limit,
                                    date, language,offset,userId),
                    this,
                    1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
