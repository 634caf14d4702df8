/*
 * Runs a free-text content search on the search server and hands the results to a view together
 * with the user's package name. search takes the first stored user's token, builds the call with
 * the query, country id, sort settings and paging, and runs it under request code 1 with an
 * anonymous callback. On success a CommonExecutor thread checks the response, reads the user table
 * again for the package name, and posts both to the main looper for view.displayData. Network
 * failures are not reported to the view.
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
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.SearchFragmentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.util.CommonExecutor;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragmentPresenter  implements SearchFragmentPresenterContractor.Presenter {

    /**
     * Public and not final; a null view makes the success path drop the result.
     */
    public SearchFragmentPresenterContractor.View view;

    public SearchFragmentPresenter(SearchFragmentPresenterContractor.View view) {
        this.view=view;
    }

    @Override
    public void search(String query, int page, int size, String sort, String sortBy) {
        String token = null;
        try {
            // Only the first stored user supplies the token; an empty table leaves it null.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                token = "Bearer " + users.get(0).token;
            }
            // The call receives sortBy before sort and page before size, unlike this method's
            // parameter order, and adds the fixed country id after the query.
            Call<APISearchResponse> createPostCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_SEARCH.getValue())
                    .getRetrofitEngine()
                    .create(SearchApiInterface.class)
                    .searchContents(APIConstants.API_VERSION.getValue(),token,query,APIConstants.API_COUNTRY_ID.getLongValue(),sortBy, sort,page,size);
            RetrofitResponseController.executeCall(createPostCall, new RetrofitResponseInterface<APISearchResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APISearchResponse> call, Response<APISearchResponse> response, int requestCode) {
                    // Work moves to a CommonExecutor thread, so the user table below is read there
                    // rather than on the callback's thread.
                    CommonExecutor.getInstance().getExecutor().execute(() -> {
                        // All five conditions must hold, request code 1 included, or the response
                        // is dropped without any view call.
                        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 1 && response.body() != null && view != null) {
                            Handler handler =
                                    new Handler(RootApplication.getAppContext().getMainLooper());
                            // The user table is queried a second time after the response arrives,
                            // so the package name reflects the stored user at that moment.
                            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                            String packageName;
                            // With no stored user the package name falls back to
                            // PackageType.DEFAULT's value.
                            if (user != null && user.size() > 0) {
                                packageName = user.get(0).packageName;
                            } else {
                                packageName = PackageType.DEFAULT.getValue();
                            }

                            // Both the body and the package name are shown on the main thread
                            // through the handler.
                            handler.post(() -> {
                                view.displayData(response.body(), packageName);
                            });
                        }
                    });
                }

                // Network failures are swallowed; the view gets no call.
                @Override
                public void onRetrofitFailed(Call<APISearchResponse> call, int requestCode) {

                }
            },1);
        } catch (Exception e) {
            // Exceptions from the database read or call setup are only printed.
            e.printStackTrace();
        }
    }
}
