/*
 * Fetches an ad URL from the ads server for a given ad id, placement, duration, ad type and
 * conSlug, and reports the result to the view. getAdsUrl adds the stored user's bearer token and
 * id and sends the call with request code 1. The presenter's own callbacks then turn the response
 * into either a body or an error message.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.AdsAPiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIAdsResponse;
import com.calvinia.ott_android.contractor.AdsPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AdsPresenter implements AdsPresenterContractor.Presenter, RetrofitResponseInterface<APIAdsResponse> {

    public AdsPresenterContractor.View view;

    public AdsPresenter(AdsPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void getAdsUrl(Long adsId, String placement, int duration, String adtype, int conSlug) {
        try {
            String authorization = null;
            Long id = null;
            // The token and the user id both come from the first stored user row. With no row,
            // both are sent as null.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if(users!=null && users.size() > 0){
                authorization = "Bearer " + users.get(0).token;
                id = users.get(0).userId;
            }
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_ADS.getValue());
            AdsAPiInterface apIInterface = retrofitController.getRetrofitEngine().create(AdsAPiInterface.class);
            // The arguments must follow the order of AdsAPiInterface.getAdsUrl: version, header,
            // ad id, placement, duration, type, user id, then conSlug.
            Call<APIAdsResponse> call = apIInterface.getAdsUrl(APIConstants.API_VERSION.getValue(), authorization, adsId, placement, duration, adtype, id, conSlug);
            RetrofitResponseController.executeCall(call, this, 1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIAdsResponse> call, Response<APIAdsResponse> response, int requestCode) {
        // Only request code 1 with a 200 and a body counts as success.
        if(response!=null && response.code()==200 && requestCode == 1 && response.body()!=null){
            if(view!=null){
                view.displayData(response.body(), null);
                return;
            }
        }
        try {
            // The message comes from the "error" field of a JSON error body. A missing body,
            // invalid JSON or an absent key throws, and the generic message is used instead.
            JSONObject errorBody = new JSONObject(response.errorBody().string());
            view.displayData(null, errorBody.getString("error"));
        } catch (Exception e) {
            view.displayData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIAdsResponse> call, int requestCode) {
        // A transport failure gives the view no data and the generic message.
        view.displayData(null, "something went wrong");
    }
}
