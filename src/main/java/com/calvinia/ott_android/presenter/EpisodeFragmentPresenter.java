/*
 * Fetches one page of episodes for a season of a TV show and gives them to a view. getTvEpisodes
 * reads the first stored user's token, builds the call against the movie server and passes it to
 * RetrofitResponseController with request code 1 and this object as the callback.
 * onRetrofitSuccess forwards the body to displayData only for a 200 carrying that code. Every
 * other reply, and any transport failure, leaves the view untouched.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.TvShowDetailsApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.EpisodeFragmentPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodeFragmentPresenter implements EpisodeFragmentPresenterContractor.Presenter,
        RetrofitResponseInterface<APITvShowResponse.Episodes> {

    public EpisodeFragmentPresenterContractor.View view;

    public EpisodeFragmentPresenter(EpisodeFragmentPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void getTvEpisodes(String tvShowId, int seasonNumber, int page, int recordCount, String language) {
        try {

            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                // With no stored user the token stays null, and null is passed as the token.
                bearerToken = "Bearer " + userList.get(0).token;
            }
            TvShowDetailsApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE
                            .getValue())
                            .getRetrofitEngine()
                            .create(TvShowDetailsApiInterface.class);
            // page and recordCount are passed straight through. The presenter neither checks their
            // ranges nor remembers which page was requested last.
            Call<APITvShowResponse.Episodes> responseCall = apiInterface.getTvEpisodes(APIConstants.API_VERSION.getValue(),
                    bearerToken, tvShowId, seasonNumber, DeviceType.MOBILE.getValue(), language, page, recordCount);
            RetrofitResponseController.executeCall(responseCall, this, 1);

        } catch (Exception e) {
            // Exceptions while building the call are only printed, so the view is not told about
            // them.
            e.printStackTrace();
        }
    }


    @Override
    public void onRetrofitSuccess(Call<APITvShowResponse.Episodes> call, Response<APITvShowResponse.Episodes> response, int requestCode) {
        if (response != null && response.code() == 200) {
            // The code must match the 1 passed to executeCall above, or the body is ignored.
            if (requestCode == 1) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayData(response.body());
                    }
                }
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APITvShowResponse.Episodes> call, int requestCode) {

    }
}
