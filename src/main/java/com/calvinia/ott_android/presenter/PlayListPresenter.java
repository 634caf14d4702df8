/*
 * Requests a page of videos for a playlist and hands a successful result to the view through
 * displayPlayListData. getVideosByPlayList builds the call on the movie base URL with the first
 * stored user's bearer token and tags it with request code 3. The response controller then reports
 * back to onRetrofitSuccess. Only successful responses reach the view; non-200 results and
 * failures with no HTTP response produce no callback.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VideoChannelApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.contractor.PlayListPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PlayListPresenter implements PlayListPresenterContractor.Presenter, RetrofitResponseInterface<APIPlayListResponse> {

    public PlayListPresenterContractor.View view;

    public PlayListPresenter(PlayListPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPlayListResponse> call, Response<APIPlayListResponse> response, int requestCode) {
        // Success requires HTTP 200, request code 3 and a non-null body. Any other response is
        // dropped without notifying the view.
        if(response != null && response.code() == 200 && requestCode == 3 && response.body() != null){
            if(view != null){
                view.displayPlayListData(response.body());
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPlayListResponse> call, int requestCode) {

    }

    @Override
    public void getVideosByPlayList(String playListId,int pageIndex, int pageSize, int offset, int limit, Integer view,String sort) {
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String token = null;
            if (userList != null) {
                if (!userList.isEmpty()) {
                    User user = userList.get(0);
                    token = "Bearer " + user.token;
                }
            }

            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue());
            // The argument order differs from this method's own signature: sort comes before
            // offset and limit, and the Integer view parameter goes last.
            Call<APIPlayListResponse> playListData = retrofitHandler.getRetrofitEngine().create(VideoChannelApiInterface.class).getVideosByPlayList(APIConstants.API_VERSION.getValue(),token,playListId,pageIndex,pageSize,sort,offset,limit,view);
            RetrofitResponseController.executeCall(playListData, this, 3);

        } catch (Exception e) {
            // Exceptions from the database read or from building the call are only printed, and
            // the view is not told.
            e.printStackTrace();
        }
    }
}
