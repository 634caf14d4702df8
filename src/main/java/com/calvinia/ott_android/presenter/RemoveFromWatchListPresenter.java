/*
 * Sends a request to remove an item from the watch list. The item is identified by two ids and a
 * category string, and the request is authenticated with the first stored user's bearer token on
 * the movie base URL. Any response delivered to onRetrofitSuccess makes the view refresh through
 * notifyRemoveUi, whatever its status code or body. Failures with no HTTP response are only
 * written to the debug log.
 */
package com.calvinia.ott_android.presenter;

import android.util.Log;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.WatchListApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.contractor.RemoveFromWatchListPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RemoveFromWatchListPresenter implements RemoveFromWatchListPresenterContractor.Presenter, RetrofitResponseInterface<APIWatchListResponse> {

    public RemoveFromWatchListPresenterContractor.View view;

    public RemoveFromWatchListPresenter(RemoveFromWatchListPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIWatchListResponse> call, Response<APIWatchListResponse> response, int requestCode) {
        // No status, body or request-code check is made here, so any HTTP response, including a
        // non-2xx one, triggers notifyRemoveUi.
        view.notifyRemoveUi();
    }

    @Override
    public void onRetrofitFailed(Call<APIWatchListResponse> call, int requestCode) {
        // The failure is written only to the debug log, and the view is not told.
        Log.d("devuser123", "no");
    }

    @Override
    public void removeFromWatchList(Long mId, Long pId, String category) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // With a null or empty user list the token stays null and is passed to
            // removeFromWatchList as null.
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            Call<APIWatchListResponse> removeResponseCall = retrofitHandler.getRetrofitEngine().create(WatchListApiInterface.class).removeFromWatchList(APIConstants.API_VERSION.getValue(), token, mId, pId, category);

            // Request code 3 is passed along, but onRetrofitSuccess here does not read it.
            RetrofitResponseController.executeCall(removeResponseCall, this, 3);

        } catch (Exception e) {
            // Exceptions from the database read or from building the call are only printed, so the
            // view never refreshes in that case.
            e.printStackTrace();
        }
    }
}
