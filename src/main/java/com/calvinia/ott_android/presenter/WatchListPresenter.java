/*
 * Adds an item to the watch list for a given id and tells the view once the server answers 201.
 * addToWatchList reads the first stored user for a bearer token, builds a watch-list service on
 * the movie base URL and passes the call to RetrofitResponseController with request code 1. An
 * anonymous callback checks that code and the status before calling notifyUi.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.WatchListApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APIAddWatchListResponse;
import com.calvinia.ott_android.contractor.WatchListPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WatchListPresenter implements WatchListPresenterContractor.Presenter {
    /**
     * May be null; the callback checks it before calling notifyUi.
     */
    public WatchListPresenterContractor.View view;

    public WatchListPresenter(WatchListPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void addToWatchList(APIWatchListRequest request, Long id) {
        // No executor is used here, so the user table is read on whichever thread calls
        // addToWatchList.
        try {
            String token = null;
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // With no stored user the token stays null and the request is still sent without one.
            if(users != null && !users.isEmpty()) {
                token = "Bearer " + users.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            // The raw Call type takes its result type from addToWatchList in
            // WatchListApiInterface.
            Call call = retrofitController.getRetrofitEngine().create(WatchListApiInterface.class)
                    .addToWatchList(APIConstants.API_VERSION.getValue(),
                            token,
                            id,
                            request);
            // request code 1: add to watch list
            RetrofitResponseController.executeCall(call,
                    new RetrofitResponseInterface<APIAddWatchListResponse>() {
                        @Override
                        public void onRetrofitSuccess(Call<APIAddWatchListResponse> call,
                                                      Response<APIAddWatchListResponse> response,
                                                      int requestCode) {
                            // Code 1 matches the value passed to executeCall below; other codes
                            // are ignored.
                            if(requestCode == 1) {
                                // Only 201 triggers the view; a 200 or any other status is
                                // dropped.
                                if(response.code() == 201) {
                                    if (view != null) {
                                        view.notifyUi();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRetrofitFailed(Call<APIAddWatchListResponse> call, int requestCode) {

                        }
                    },
                    1);
        } catch (Exception e) {
            // Any exception while building or sending the call ends here and the view is not
            // notified.
            e.printStackTrace();
        }
    }
}
