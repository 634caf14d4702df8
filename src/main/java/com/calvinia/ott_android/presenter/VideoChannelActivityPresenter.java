/*
 * Loads a video channel listing and video details from the movie service and hands them to the
 * view together with the stored user's package name. Both request methods read the first row of
 * the user table for a bearer token and user id. getVideoChannelDetails routes its reply to this
 * presenter under tag 1, while getVideoDetails uses an anonymous callback under tag 2. Channel
 * replies are processed on the shared executor and delivered through displayData on the main
 * looper, with an error string taken from the JSON error body when the reply is not usable.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;
import android.os.Looper;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VideoChannelApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VideoChannelActivityPresenter implements VideoChannelPresenterContractor.Presenter, RetrofitResponseInterface<APIVideoChannelResponse> {

    /**
     * Set by the constructor; read both on the executor thread (the null check) and inside the
     * main-looper posts.
     */
    public VideoChannelPresenterContractor.View view;

    public VideoChannelActivityPresenter(VideoChannelPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIVideoChannelResponse> call, Response<APIVideoChannelResponse> response, int requestType) {
        // Success handling runs on the shared executor because the user table is read to pick the
        // package name; the result is then posted to the main looper, where the view touches its views.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            // All five conditions must hold, and tag 1 matches what getVideoChannelDetails passes
            // to executeCall. A 200 with no body, or a null view, is handled by the error branch.
            if (
                    response!=null
                            && response.code()==200
                            && requestType == 1
                            && response.body()!=null
                            && view != null
            ) {
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // Falls back to the default package when no user row exists. When a row exists,
                // its packageName is used as stored, even if it is null.
                String packageName = PackageType.DEFAULT.getValue();
                if (userList!=null && userList.size()>0){
                    packageName = userList.get(0).packageName;
                }
                // Copied into an effectively final local so the posted lambda can capture it.
                String finalPackageName = packageName;
                new Handler(Looper.getMainLooper()).post(() -> view.displayData(response.body(), null, finalPackageName));
            }
            else {
                try {
                    // Expects {"error":"..."}. The error body is read here on the executor thread,
                    // and only the resulting string is posted. A null response, an absent error
                    // body, malformed JSON or a missing key posts the capitalised generic message
                    // instead.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    String error = jsonObject.getString("error");
                    new Handler(Looper.getMainLooper()).post(() -> view.displayData(null, error, null));
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(() -> view.displayData(null, "Something went wrong", null));
                }
            }
        });
    }

    /**
     * Transport failures produce no view callback; only onRetrofitSuccess reports to the view for
     * channel requests.
     */
    @Override
    public void onRetrofitFailed(Call<APIVideoChannelResponse> call, int requestType) {

    }

    @Override
    public void getVideoChannelDetails(String filter, int offset, Integer limit, String lang) {
        try {
            String bearerToken = null ;
            Integer userId = null ;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if(userList != null && ! userList.isEmpty()) {
                // The stored user id is cast to int and boxed. With no user row, both userId and
                // bearerToken stay null and are still sent.
                userId = (int)userList.get(0).userId ;
                bearerToken = "Bearer " + userList.get(0).token;
            }

            VideoChannelApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()
            ).getRetrofitEngine().create(VideoChannelApiInterface.class);

            Call<APIVideoChannelResponse> call = apiInterface.getVideoChannelDetails(APIConstants.API_VERSION.getValue(),bearerToken , filter,offset,lang,limit,userId);

            // Tag 1 must match the check in onRetrofitSuccess.
            RetrofitResponseController.executeCall(call, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVideoDetails(String filter, int offset, Integer limit, String lang) {
        try {
            // The package name and the credentials both come from the first user row, read through
            // two separate getUsers calls. With no rows, the default package is used and the token
            // and id stay null.
            String packageName = PackageType.DEFAULT.getValue();
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList!=null && userList.size()>0){
                packageName = userList.get(0).packageName;
            }

            // The anonymous callback below captures this, so it needs an effectively final copy.
            String finalPackageName = packageName;

            String bearerToken = null ;
            Integer userId = null ;
            List<User> userListToken = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if(userListToken != null && ! userListToken.isEmpty()) {
                bearerToken = "Bearer " + userListToken.get(0).token;
                userId = (int)userListToken.get(0).userId ;
            }

            VideoChannelApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()
            ).getRetrofitEngine().create(VideoChannelApiInterface.class);

            Call<APIVideoDetailsResponse> call = apiInterface.getVideoDetails(APIConstants.API_VERSION.getValue(),bearerToken,filter,offset,lang,limit,userId);

            // A dedicated callback is needed because this call returns APIVideoDetailsResponse,
            // not the type this presenter implements. Its tag 2 must equal the check inside it.
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APIVideoDetailsResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIVideoDetailsResponse> call, Response<APIVideoDetailsResponse> response, int requestType) {
                    if (
                            response!=null
                                    &&view!=null
                                    && response.code()==200
                                    && requestType == 2
                    ) {
                        // Delivered without the executor and main-looper posting used for channel
                        // replies, so it runs on whichever thread RetrofitResponseController calls
                        // back on.
                        view.displayVideoData(response.body(), finalPackageName);
                    }
                }

                @Override
                public void onRetrofitFailed(Call<APIVideoDetailsResponse> call, int requestType) {

                }
            }, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
                
    }
}
