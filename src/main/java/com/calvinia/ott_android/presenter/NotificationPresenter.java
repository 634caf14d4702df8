/*
 * Fetches the signed-in user's notification list and hands either the list or an error message to
 * a view. requestNotificationsList reads the first stored user's token on a CommonExecutor thread
 * and builds the notifications API against the auth base URL. It submits the call with request
 * code 1 through RetrofitResponseController, which reports back to this presenter's
 * onRetrofitSuccess or onRetrofitFailed. Each of those ends in view.displayNotification with the
 * list or a message set and the other null.
 */
package com.calvinia.ott_android.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.NotificationsAPiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APINotificationResponse;
import com.calvinia.ott_android.contractor.NotificationPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationPresenter implements NotificationPresenterContractor.Presenter, RetrofitResponseInterface<List<APINotificationResponse>> {
    /**
     * Assigned by the constructor and read by every result callback.
     */
    public NotificationPresenterContractor.View view;

    public NotificationPresenter(NotificationPresenterContractor.View v) {
        this.view = v;
    }

    @Override
    public void onRetrofitSuccess(Call<List<APINotificationResponse>> call, Response<List<APINotificationResponse>> response, int requestCode) {
        Log.d("notificationreq", String.valueOf(response));
        // Success needs HTTP 200, request code 1 (the code requestNotificationsList submits with)
        // and a non-null body. Any other outcome, including a null view, falls through to the
        // error branch.
        if (response != null && response.code() == 200 && requestCode == 1 && response.body() != null) {
            if (view != null) {
                view.displayNotification(response.body(), null);
                return;
            }
        }
        try {
            // The error body is parsed with Gson into APIErrorResponse and its error.description
            // is shown. A missing error body or unparseable JSON throws, and the catch shows the
            // generic message instead.
            String errorBody = response.errorBody().string();
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse = new Gson().fromJson(errorBody, APIErrorResponse.class);
            view.displayNotification(null, errorResponse.error.description);
        } catch (Exception e) {
            view.displayNotification(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APINotificationResponse>> call, int requestCode) {
        // Transport failures reach the view too, always with the generic message.
        view.displayNotification(null, "something went wrong");
    }


    @Override
    public void requestNotificationsList(String fromDate, String todate, String type) {
        // user lookup runs off the main thread
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            String token = null;
            try {
                List<User> currentUser = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if (currentUser != null && !currentUser.isEmpty()) {
                    // Only the first user row is used; a stored token "abc" becomes the header
                    // "Bearer abc". With no users the token stays null and is passed to the API as
                    // null.
                    token = "Bearer " + currentUser.get(0).token;
                }
                NotificationsAPiInterface notificationsApi = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).
                        getRetrofitEngine().
                        create(NotificationsAPiInterface.class);
                Call<List<APINotificationResponse>> notificationsResponseCall = notificationsApi.
                        getNotifications("1", token,
                                fromDate, todate, type);

                RetrofitResponseController.executeCall(notificationsResponseCall, this, 1);
            } catch (Exception ex) {
                // Setup or submission errors are only printed, and the view gets no callback.
                ex.printStackTrace();
            }
        });

    }
}
