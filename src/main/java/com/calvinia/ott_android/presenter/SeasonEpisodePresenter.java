/*
 * Fetches one page of episodes for a season of a content item from the movie server and hands the
 * result to a view. getTvEpisodesBySeason reads the first stored user's token, builds the call
 * with sort, filter, sort field, size, page and season id, and runs it under request code 4 with
 * the presenter as callback. Only a qualifying HTTP 200 response reaches view.displayData; error
 * responses and network failures produce no view call.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.TvShowDetailsApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.contractor.SeasonEpisodePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SeasonEpisodePresenter implements SeasonEpisodePresenterContractor.Presenter,
        RetrofitResponseInterface<APISeasonResponse> {
    public SeasonEpisodePresenterContractor.View view;

    public SeasonEpisodePresenter(SeasonEpisodePresenterContractor.View view) {
        this.view = view;
    }


    @Override
    public void getTvEpisodesBySeason(String contentId, int sort, int filter, int size, int page, Integer seasonId, String sortBy) {
        try {
            String token = null;
            // The first stored user supplies the bearer token; with no users the call is built
            // with a null token.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                token = "Bearer " + users.get(0).token;
            }
            // The endpoint takes sortBy ahead of size and page and the season id last, unlike this
            // method's parameter order.
            Call<APISeasonResponse> createCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue())
                    .getRetrofitEngine()
                    .create(TvShowDetailsApiInterface.class)
                    .getEpisodeBySeason(APIConstants.API_VERSION.getValue(), token,contentId,sort,filter,sortBy,size,page,seasonId);
            // Request code 4 is what onRetrofitSuccess checks before showing the data.
            RetrofitResponseController.executeCall(createCall, this,4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APISeasonResponse> call, Response<APISeasonResponse> response, int requestCode) {
        // Non-200 responses, a missing body or a null view are dropped without passing any error
        // text on.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 4 && response.body() != null && view != null) {
            view.displayData(response.body());
        }
    }

    /**
     * Left empty, so a network failure leaves the view with no callback.
     */
    @Override
    public void onRetrofitFailed(Call<APISeasonResponse> call, int requestCode) {

    }
}
