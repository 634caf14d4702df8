/*
 * Loads the watch list for an id on a background executor and passes a successful reply to the
 * view. getWatchList builds a bearer token from the first stored user, creates a watch-list
 * service for the movie base URL and hands the call to RetrofitResponseController with request
 * code 2, using this presenter as the callback. onRetrofitSuccess forwards the body to notifyUi
 * only when the status is 200, the code is 2, and both the body and the view are non-null.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.WatchListApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.WatchListFragmentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WatchListFragmentPresenter implements WatchListFragmentPresenterContractor.Presenter,
    RetrofitResponseInterface<APIWatchListResponse> {
    /**
     * May be null, so every use of it is guarded by a null check.
     */
    public WatchListFragmentPresenterContractor.View view;

    public WatchListFragmentPresenter(WatchListFragmentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIWatchListResponse> call, Response<APIWatchListResponse> response,
                                  int requestCode) {
        // Only an exact 200 passes; a null response or any other status, including other 2xx
        // codes, is dropped.
        if(response!=null && response.code() == 200) {
            switch (requestCode) {
                // Code 2 is the value getWatchList passes to executeCall; any other code falls
                // through and does nothing.
                case 2:
                    if (response.body() != null) {
                        if (view != null)
                            view.notifyUi(response.body());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIWatchListResponse> call, int requestCode) {

    }

    @Override
    public void getWatchList(Long id) {
        // The user table read and the call setup run on the shared executor rather than the
        // calling thread.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                String token = null;
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // With no stored user the token stays null and the request is still sent.
                if(users != null && !users.isEmpty()) {
                    // Only the first stored user is used, e.g. a stored token "abc" becomes the
                    // header value "Bearer abc".
                    token = "Bearer " + users.get(0).token;
                }
                RetrofitController retrofitController = new RetrofitController(
                        APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
                WatchListApiInterface service = retrofitController.getRetrofitEngine().create(WatchListApiInterface.class);
                // The country id is held as a long and narrowed to int for this API parameter.
                Call<APIWatchListResponse> call = service.getWatchList(APIConstants.API_VERSION.getValue(),
                        token,
                        id,
                        (int)APIConstants.API_COUNTRY_ID.getLongValue(),
                        DeviceType.MOBILE.getValue());
                // request code 2: get watch list
                RetrofitResponseController.executeCall(call, this, 2);
            } catch (Exception e) {
                // Any exception while building or sending the call ends here, so the view gets no
                // callback.
                e.printStackTrace();
            }
        });
    }
}
