/*
 * Fetches one page of videos from the movie service for a given id and reports it through
 * view.displayVideosData. getVideos reads the first stored user's token, builds the call with the
 * mobile device type, and submits it under tag 4 with this presenter as the callback. Only a 200
 * reply under that tag, with a body and a set view, reaches the view. Error replies and failures
 * end without any view callback.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.VideoChannelApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.VideosPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideosPresenter implements VideosPresenterContractor.Presenter, RetrofitResponseInterface<APIVideoChannelResponse.Videos> {

    public VideosPresenterContractor.View view;

    public VideosPresenter(VideosPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIVideoChannelResponse.Videos> call, Response<APIVideoChannelResponse.Videos> response, int requestType) {
        // Tag 4 matches the value getVideos passes to executeCall.
        if (
                response!=null
                && response.code()==200
                && requestType == 4
        ) {
            if (response.body()!=null && view != null){
                view.displayVideosData(response.body());
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVideoChannelResponse.Videos> call, int requestType) {

    }

    @Override
    public void getVideos(String filter, int offset, int limit, int id, String lang) {
        try {
            // Null when the user table is empty; the call is then made with a null token.
            String bearerToken = null ;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if(userList != null && ! userList.isEmpty()) {
                bearerToken = "Bearer " + userList.get(0).token;
            }

            VideoChannelApiInterface apiInterface = new RetrofitController(
                    APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()
            ).getRetrofitEngine().create(VideoChannelApiInterface.class);

            // Parameter order differs from getVideos: the device type is inserted after offset,
            // and lang, limit and id follow it in that order.
            Call<APIVideoChannelResponse.Videos> call = apiInterface.getVideos(APIConstants.API_VERSION.getValue(),bearerToken , filter,offset, DeviceType.MOBILE.getValue(),lang,limit,id);

            RetrofitResponseController.executeCall(call, this, 4);
        } catch (Exception e) {
            // Errors while reading the database or building the call are only logged; no view
            // callback follows.
            e.printStackTrace();
        }
    }
}
