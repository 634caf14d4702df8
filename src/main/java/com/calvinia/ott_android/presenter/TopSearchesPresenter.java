/*
 * Fetches the top search results for a page and language from the search server and shows them on
 * the main thread. getTopSearches builds the call with the first stored user's bearer token and
 * the country id from APIConstants. It passes an anonymous callback tagged with request type 3.
 * That callback checks the reply on CommonExecutor's executor and posts the body to the view
 * through a main-looper Handler. Errors and failures produce no view call.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.SearchApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APISearchResponse;
import com.calvinia.ott_android.contractor.TopSearchesPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopSearchesPresenter implements TopSearchesPresenterContractor.Presenter {

    public TopSearchesPresenterContractor.View view;

    public TopSearchesPresenter(TopSearchesPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * pageIndex and pageSize select the page; slug and language are passed to the server as given.
     */
    @Override
    public void getTopSearches(int pageIndex, int pageSize, String language, String slug) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;

            if (userList!= null && !userList.isEmpty()){
                token = "Bearer " + userList.get(0).token;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_SEARCH.getValue());
            SearchApiInterface apiInterface = retrofitController.getRetrofitEngine().create(SearchApiInterface.class);
            // The arguments go in the order the search interface declares: version, token, slug,
            // pageSize, language, pageIndex, then the country id as a long.
            Call<APISearchResponse> call = apiInterface.getTopSearches(APIConstants.API_VERSION.getValue(),token,slug,pageSize,language,pageIndex,APIConstants.API_COUNTRY_ID.getLongValue());

            // The anonymous callback keeps the search result separate from this presenter, which
            // does not implement RetrofitResponseInterface itself.
            RetrofitResponseController.executeCall(call, new RetrofitResponseInterface<APISearchResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APISearchResponse> call, Response<APISearchResponse> response, int requestType) {
                    // The check runs on the shared executor and not on the thread that delivered
                    // the callback.
                    CommonExecutor.getInstance().getExecutor().execute(() -> {
                        // Only a 200 with a body and tag 3 is shown; any other reply ends without
                        // a view call.
                        if (response!= null && response.code() == 200 && requestType==3 && response.body()!= null){
                            if (view!= null){
                                // Views must be updated on the main thread, so the result is
                                // posted to a Handler on the application's main looper.
                                Handler mainHandler = new Handler(RootApplication.getAppContext().getMainLooper());
                                Runnable myRunnable = () -> {
                                    view.displayTopSearchData(response.body());
                                };
                                mainHandler.post(myRunnable);
                            }
                        }
                    });

                }
                // Transport failures are ignored here, so the view gets no result for them.
                @Override
                public void onRetrofitFailed(Call<APISearchResponse> call, int requestType) {

                }
            }, 3);

        }catch (Exception e){
            // Exceptions thrown while reading the user or building the call are only printed.
            e.printStackTrace();
        }
    }
}
