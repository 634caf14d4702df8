/*
 * Searches content by a numeric id on the search server and delivers the result to a view on the
 * main thread. searchByContent reads the first stored user's token, builds the call with sort
 * settings, device type, page size and page, and runs it under request code 2 with an anonymous
 * callback. A successful response is checked on a CommonExecutor thread and, when it qualifies,
 * posted to the main looper for view.displayContentSearchData. Failures and responses that do not
 * qualify never reach the view.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.SearchApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.SearchByContentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchByContentPresenter implements SearchByContentPresenterContractor.Presenter {

    /**
     * Public and not final, so it can be replaced or cleared; a null view makes the success path
     * drop the result.
     */
    public SearchByContentPresenterContractor.View view;

    public SearchByContentPresenter(SearchByContentPresenterContractor.View view) {
        this.view=view;
    }

    @Override
    public void searchByContent(Long query, String sort, int page, int size, String sortBy) {
        String token = null;
        try {
            // The first stored user supplies the bearer token; with no users the call is built
            // with a null token.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                token = "Bearer " + users.get(0).token;
            }
            // Arguments reach searchContentsByOnlyId in a different order from this method's
            // parameters: sort and sortBy follow the token, then the query id, the mobile device
            // type, and size before page.
            Call<APISearchByContentResponse> createCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_SEARCH.getValue())
                    .getRetrofitEngine()
                    .create(SearchApiInterface.class)
                    .searchContentsByOnlyId(APIConstants.API_VERSION.getValue(),token,sort,sortBy, query, DeviceType.MOBILE.getValue(),size,page);
            RetrofitResponseController.executeCall(createCall, new RetrofitResponseInterface<APISearchByContentResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APISearchByContentResponse> call, Response<APISearchByContentResponse> response, int requestCode) {
                    // The check and hand-off run on the shared CommonExecutor's executor rather
                    // than on the callback's own thread.
                    CommonExecutor.getInstance().getExecutor().execute(() -> {
                        // The view is updated only for HTTP 200 with a body under request code 2
                        // and a set view; anything else is dropped without telling the view.
                        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 2 && response.body() != null && view != null) {
                            // Views must be touched on the main thread, so the result is posted to
                            // a Handler bound to the application's main looper.
                            Handler handler =
                                    new Handler(RootApplication.getAppContext().getMainLooper());
                            handler.post(() -> {
                                    view.displayContentSearchData(response.body());
                            });
                        }
                    });
                }

                // Network failures are ignored, so a view waiting on this search gets no callback.
                @Override
                public void onRetrofitFailed(Call<APISearchByContentResponse> call, int requestCode) {

                }
            },2);
        } catch (Exception e) {
            // Exceptions from the database read or call setup are printed and the view is not
            // notified.
            e.printStackTrace();
        }
    }
}
