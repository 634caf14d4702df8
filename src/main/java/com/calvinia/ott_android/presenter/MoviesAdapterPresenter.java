/*
 * Fetches one page of a category's contents for a list adapter and adds items to the profile's
 * watch list. requestCategoryContentData builds a bearer token from the first stored user and
 * sends the category call on the calling thread with this presenter as the callback. On a 200
 * reply, manageResponse turns each content entry into a MoviesAdapterModel keyed by seqNo and
 * passes the map to displayData. addToWatchList uses the first stored profile and a separate
 * inline callback that calls notifyUi.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.CategoryApiInterface;
import com.calvinia.ott_android.api.base.WatchListApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APICategoryResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.MoviesAdapterPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MoviesAdapterPresenter implements MoviesAdapterPresenterContractor.Presenter,
        RetrofitResponseInterface<APICategoryResponse> {

    public MoviesAdapterPresenterContractor.View view;
    public static final String TAG = "com.calvinia.ott_android.presenter.MoviesAdapterPresenter";

    public MoviesAdapterPresenter(MoviesAdapterPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * Runs synchronously on the calling thread; both the database read and call setup happen
     * before it returns.
     */
    @Override
    public void requestCategoryContentData(long categoryId, int page, int pageSize) {
        List<User> userList = null;
        String token = null;

        // A failed user lookup is ignored, leaving userList null, and the request goes out without
        // a token.
        try {
            userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        } catch (Exception e) {

        }
        if (userList != null && !userList.isEmpty()) {
            token = "Bearer " + userList.get(0).token;

        }
        // The category call uses the general base URL, while the watch-list call uses the movie
        // base URL.
        CategoryApiInterface categoryApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL.getValue()).getRetrofitEngine().create(CategoryApiInterface.class);

        try {
            // A null is passed as the last query argument. Any exception while building or sending
            // the call is swallowed, so the view is never told.
            RetrofitResponseController.executeCall(categoryApiInterface.getCategoryContentData(APIConstants.API_VERSION.getValue(),
                            token, categoryId, page, DeviceType.MOBILE.getValue(), pageSize, null),
                    this,
                    1);
        } catch (Exception e) {
        }
    }

    @Override
    public void addToWatchList(APIWatchListRequest watchListRequest) {
        try {
            // get(0) throws on an empty profile list, and the outer catch prints that. The null
            // check below only covers a null first element.
            Profile mProfile = DBManager.getInstance().getMainDB().getProfileDao().getProfiles().get(0);
            if (mProfile == null) {
                return;
            }
            String token = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (userList != null && !userList.isEmpty()) {
                token = "Bearer " + userList.get(0).token;
            }

            WatchListApiInterface apiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()).getRetrofitEngine().create(WatchListApiInterface.class);
            // The watch-list result goes to an inline callback, so its request code 1 never
            // reaches this class's category handler.
            RetrofitResponseController.executeCall(apiInterface.addToWatchList(
                    APIConstants.API_VERSION.getValue(), token, mProfile.profileId, watchListRequest),
                    new RetrofitResponseInterface<APIWatchListResponse>() {
                        @Override
                        public void onRetrofitSuccess(Call<APIWatchListResponse> call, Response<APIWatchListResponse> response, int requestCode) {
                            // The view is notified only when the server accepts the item (a 2xx
                            // reply).
                            if (response != null && response.isSuccessful()) {
                                if (view != null) {
                                    view.notifyUi(null);
                                }
                            }

                        }

                        // Empty, so a failed watch-list call gives the view no notice.
                        @Override
                        public void onRetrofitFailed(Call<APIWatchListResponse> call, int requestCode) {

                        }
                    },
                    1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRetrofitSuccess(Call<APICategoryResponse> call, Response<APICategoryResponse> response, int requestCode) {

        // Only a 200 with request code 1 and a body is used. Other replies are dropped without
        // telling the view.
        if (response != null && response.code() == 200
                && requestCode == 1 && response.body() != null) {
            manageResponse(response.body());
        }

    }

    /**
     * Failures are ignored, so the view receives no displayData for that page.
     */
    @Override
    public void onRetrofitFailed(Call<APICategoryResponse> call, int requestCode) {

    }

    /**
     * Builds a fresh map on every call, so a view receives only the entries from one page at a
     * time.
     */
    private void manageResponse(APICategoryResponse response) {
        HashMap<Integer, MoviesAdapterModel> responseMap = new HashMap<>();
        List<APICategoryResponse.CategoryContent> categoryContentList = response.contentList;
        // A null content list still yields a call to displayData, with an empty map.
        if (categoryContentList != null) {
            for (APICategoryResponse.CategoryContent content : categoryContentList) {
                MoviesAdapterModel model = new MoviesAdapterModel();
                model.setType(content.type);
                model.setPosterList(content.posterList);
                model.setId(content.id);
                model.setSeqNo(content.seqNo);
                model.setRunTime(content.runTime);
                model.setStatus(content.status);
                model.setMonetization(content.monetization);
                model.setSlug(content.slug);
                // The map is keyed by seqNo, so two entries with the same seqNo keep only the
                // later one. For example, seqNo 3 then seqNo 3 leaves one model, taken from the
                // second entry.
                responseMap.put(content.seqNo, model);
            }
        }
        if (view != null) view.displayData(responseMap);
    }

}
