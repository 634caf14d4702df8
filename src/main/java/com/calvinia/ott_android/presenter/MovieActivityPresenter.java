/*
 * Loads a movie's details and a short list of related contents for a playback screen.
 * requestMovieDetails and getMovieRelatedContents each read the first stored user on the shared
 * executor, build a bearer token and send a call. Details return under request code 1 to this
 * presenter, and related contents return under code 2 to an anonymous callback. The details
 * handler reads the user's package name and posts displayData to the main looper, or posts an
 * error message. The related-contents handler calls displayRelatedContents directly on success and
 * does nothing otherwise.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.MovieDetailsApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MovieActivityPresenter implements PlayMoviePresenterContractor.Presenter,
        RetrofitResponseInterface<APIMovieResponse> {
    /**
     * Final, so both callbacks always reach the same view; it may still be null, which every
     * success check tests.
     */
    public final PlayMoviePresenterContractor.View view;

    public MovieActivityPresenter(PlayMoviePresenterContractor.View view) {
        this.view = view;
    }


    @Override
    public void requestMovieDetails(String slug, int monetization, String orderBy, String language) {

        // Runs on the shared executor because it reads the database; the method returns before the
        // call is made.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                String userNo = null;
                String accessToken = null;
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // The first stored user supplies both the token and the user number, which is the
                // userId as a string. With no user, both stay null.
                if (users != null && !users.isEmpty()) {
                    accessToken = "Bearer " + users.get(0).token;
                    userNo = String.valueOf(users.get(0).userId);
                }

                // Request code 1 is the only code onRetrofitSuccess accepts as success.
                RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                                .getRetrofitEngine().create(MovieDetailsApiInterface.class)
                                .getMovieDetails(APIConstants.API_VERSION.getValue(),
                                        accessToken,
                                        slug,
                                        monetization,
                                        language,
                                        orderBy,
                                        userNo),
                        this,
                        1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }



    @Override
    public void onRetrofitSuccess(Call<APIMovieResponse> call, Response<APIMovieResponse> response, int requestCode) {

        // A new executor task is started because the success path reads the database for the
        // package name before updating the view.
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            // Success requires status 200, request code 1, a body and a view. Any other case goes
            // to the error branch, which also runs for a 200 with an empty body.
            if (response != null && response.code() == 200
                    && requestCode == 1 && response.body() != null && view != null) {
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // PackageType.DEFAULT is used when no user is stored.
                String packageName = PackageType.DEFAULT.getValue();
                if (users != null && users.size() > 0) {
                    packageName = users.get(0).packageName;
                }

                // Copied into an effectively final local so the posted lambda can capture it.
                String finalPackageName = packageName;
                // displayData is posted to the main looper instead of being called on the executor
                // thread.
                new Handler(RootApplication.getAppContext().getMainLooper())
                        .post(() -> view.displayData(response.body(), null, finalPackageName));
            } else {
                // The error body is read as raw JSON and its "error" field is shown as a string. A
                // missing field or unreadable body gives the generic message. These view calls are
                // posted to the main looper.
                Handler mainHandler = new Handler(RootApplication.getAppContext().getMainLooper());
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    String error = jsonObject.getString("error");
                    mainHandler.post(() -> view.displayData(null, error, null));
                } catch (Exception e) {
                    mainHandler.post(() -> view.displayData(null, "Something went wrong",null));
                }
            }
        });

    }

    /**
     * Empty, so a failed details call produces no view update.
     */
    @Override
    public void onRetrofitFailed(Call<APIMovieResponse> call, int requestCode) {

    }

    /**
     * Sends its own call with an inline callback instead of this presenter, so its results never
     * reach the details handler.
     */
    @Override
    public void getMovieRelatedContents(ArrayList<Long> originCreatorIds, Long tagId, String contentTypeId, String language) {

        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                String accessToken = null;
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if (users != null && !users.isEmpty()) {
                    // Only the token is read here; no user number is sent with this request.
                    accessToken = "Bearer " + users.get(0).token;
                }

                // The country id comes from APIConstants, not from the caller.
                RetrofitResponseController.executeCall(new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                                .getRetrofitEngine().create(MovieDetailsApiInterface.class)
                                .getMovieRelatedContents(APIConstants.API_VERSION.getValue(),
                                        accessToken,
                                        APIConstants.API_COUNTRY_ID.getLongValue(),
                                        language,
                                        tagId,
                                        originCreatorIds,
                                        0,
                                        5,
                                        contentTypeId
                                        ),
                         new RetrofitResponseInterface<APIRelatedContentsResponse>() {
                    @Override
                    public void onRetrofitSuccess(Call<APIRelatedContentsResponse> call, Response<APIRelatedContentsResponse> response, int requestCode) {

                        // Success needs status 200, request code 2, a body and a view. Unlike the
                        // details path, displayRelatedContents is called directly, not posted to
                        // the main looper.
                        if (response != null && response.code() == 200
                                && requestCode == 2 && response.body() != null && view != null) {
                            view.displayRelatedContents(response.body());
                        }

                    }

                    @Override
                    public void onRetrofitFailed(Call<APIRelatedContentsResponse> call, int requestCode) {
                    }
                },
                2);
            } catch (Exception e) {
                // Setup failures are printed only, and the view hears nothing.
                e.printStackTrace();
            }
        });

    }
}
