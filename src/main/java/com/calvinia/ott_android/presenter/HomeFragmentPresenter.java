/*
 * Loads one page of home-screen sections and turns them into an ordered map for the view.
 * requestAllScreenData sends the screen call with the user's bearer token, country id, language,
 * page, profile and city, using request code 1 and this object as the callback. On a 200 with a
 * body, manageResponse wraps each returned section in a Screen, orders the sections by sequence
 * number and calls createFragments, and then displayScreenData receives the raw body. Non-200
 * replies, transport failure and exceptions while building the call go to onError.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ScreenApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.contractor.HomeFragPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.model.Screen;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragmentPresenter implements HomeFragPresenterContractor.Presenter,
        RetrofitResponseInterface<APIScreenResponse> {


    public static final String TAG = HomeFragmentPresenter.class.getName();
    /**
     * Final, so it stays the instance given to the constructor.
     */
    public final HomeFragPresenterContractor.View view;

    public HomeFragmentPresenter(HomeFragPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void requestAllScreenData(int screenPageNumber, String profileId, Long cityId, String
            lang) {
        try {
            String bearerToken = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                bearerToken = "Bearer " + userList.get(0).token;
            }
            ScreenApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL
                            .getValue())
                            .getRetrofitEngine()
                            .create(ScreenApiInterface.class);
            Call<APIScreenResponse> responseCall = apiInterface.getScreenData(APIConstants.API_VERSION.getValue(),
                    bearerToken, (int) APIConstants.API_COUNTRY_ID.getLongValue(),
                    100, lang, screenPageNumber,
                    100, profileId, cityId);
            RetrofitResponseController.executeCall(responseCall, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
            view.onError();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIScreenResponse> call, Response<APIScreenResponse> response, int requestCode) {
        if (response != null && response.code() == 200) {
            // A 200 with another request code or an empty body does nothing, not even onError.
            if (requestCode == 1) {

                if (response.body() != null) {
                    // manageResponse runs first, so createFragments reaches the view before
                    // displayScreenData.
                    manageResponse(response.body());
                    view.displayScreenData(response.body());
                }
            }
        } else {
            view.onError();
        }
    }

    // Orders the screens by their sequence number before handing them to the view
    private void manageResponse(APIScreenResponse responseBody) {

        HashMap<Integer, Screen> screenMap = new HashMap<Integer, Screen>();

        for(APIScreenResponse.Data apiScreen : responseBody.dataList ) {
            Screen screen = new Screen();
            screen.setId(apiScreen.screenId);
            screen.setName(apiScreen.name);
            screen.setApiResponseData(apiScreen);
            // Keyed by seqNo, so sections sharing a seqNo keep only the later one: screens A and B
            // both with seqNo 2 leave only B.
            screenMap.put(apiScreen.seqNo, screen);
        }

        if (view != null) {
            // The TreeMap sorts keys in ascending order, so seqNos that arrive as 3, 1, 2 leave as
            // 1, 2, 3.
            TreeMap<Integer, Screen> finalMap = new TreeMap<Integer, Screen>(screenMap);
            // hasNextPage is forwarded unchanged alongside the ordered map.
            view.createFragments(finalMap, responseBody.hasNextPage);
        }
    }


    @Override
    public void onRetrofitFailed(Call<APIScreenResponse> call, int requestCode) {
        // Transport failure reaches the same onError as a non-200 reply.
        view.onError();
    }
}
