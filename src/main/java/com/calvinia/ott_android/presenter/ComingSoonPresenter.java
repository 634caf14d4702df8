/*
 * Fetches the coming-soon list and hands it, or an error message, to the view's displayComingSoon.
 * requestComingSoon runs on a background executor, where it reads the stored user's token and
 * starts the request. The reply comes back through onRetrofitSuccess or onRetrofitFailed. The
 * view, set once in the constructor, is the only state the class holds.
 */
package com.calvinia.ott_android.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.NotificationsAPiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIComingSoonResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.ComingSoonPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ComingSoonPresenter implements ComingSoonPresenterContractor.Presenter,
        RetrofitResponseInterface<APIComingSoonResponse> {

    public ComingSoonPresenterContractor.View view;

    public ComingSoonPresenter(ComingSoonPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIComingSoonResponse> call, Response<APIComingSoonResponse> response, int requestCode) {
        Log.d("renameresp", String.valueOf(response));
        // A reply counts as success only when the HTTP code is exactly 200 and a body was parsed.
        // Any other code, such as 404, drops through to the error-body parsing below.
        if (response != null && response.code() == 200 && response.body() != null) {
            if (view != null) {
                view.displayComingSoon(response.body(), null);
                return;
            }
        }

        // If the error body is absent, is not valid JSON, or lacks an error object with a
        // description, the exception is caught and the view gets the generic message.
        try {
            String dataError = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse = new Gson().fromJson(dataError, APIErrorResponse.class);
            view.displayComingSoon(null, errorResponse.error.description);
        } catch (Exception e) {
            view.displayComingSoon(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIComingSoonResponse> call, int requestCode) {
        view.displayComingSoon(null, "something went wrong");
    }

    @Override
    public void requestComingSoon(String countries, String notifX, String limit) {
        // The database read and the call setup run on the shared executor instead of the caller's
        // thread. An exception inside is only printed, so the view then gets no callback at all.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                String token = null;
                // Only the first stored user's token is used. With no stored user, the token stays
                // null and the request is sent without a bearer value.
                if (userList != null && !userList.isEmpty()) {
                    token = "Bearer " + userList.get(0).token;
                }

                Call<APIComingSoonResponse> retrofitAPICall =new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                        .getRetrofitEngine()
                        .create(NotificationsAPiInterface.class)
                        .getComingSoon("1",token,countries,notifX,limit );
                // Request code 2 is passed through to the callbacks, but onRetrofitSuccess here
                // does not check it.
                RetrofitResponseController.executeCall((retrofitAPICall),
                        ComingSoonPresenter.this,
                        2);
            }
            catch (Exception e) {
               e.printStackTrace();
            }
        });
    }
}
