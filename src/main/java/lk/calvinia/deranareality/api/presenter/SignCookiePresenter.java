/*
 * Obtains a signed cookie from a separate sign-cookie endpoint using a bearer token and hands the
 * result to view.displayData. getSignCookie sends the call through
 * RetrofitResponseController.executeCall with request code 1. Unlike the content presenters, it
 * also reports setup exceptions to the view. Error responses are read with org.json, taking a
 * top-level "error" string rather than a nested description.
 */
package lk.calvinia.deranareality.api.presenter;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.SignCookieApiInterface;
import lk.calvinia.deranareality.api.contractor.SignCookiePresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SignCookiePresenter implements SignCookiePresenterContractor.Presenter, RetrofitResponseInterface<APISignCookieResponse> {

    public SignCookiePresenterContractor.View view;

    public SignCookiePresenter(SignCookiePresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APISignCookieResponse> call, Response<APISignCookieResponse> response, int requestCode) {
        if (null != response && response.code() == 200 && requestCode == 1 && null != response.body()) {
            if (null != view) {
                view.displayData(response.body(), null);
                return;
            }
        }
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            // getString throws when "error" is absent, which leads to the generic message below.
            view.displayData(null, jObjError.getString("error"));
        } catch (Exception ex) {
            view.displayData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APISignCookieResponse> call, int requestCode) {
        view.displayData(null, "something went wrong");
    }

    @Override
    public void getSignCookie(String bearerToken) {
        try {
            // The base URL comes from API_SIGN_COOKIE, not the content or auth base URLs used by
            // the other presenters.
            RetrofitController controller = new RetrofitController(APIConstants.API_SIGN_COOKIE.getValue());
            SignCookieApiInterface apiInterface = controller.getRetrofitEngine().create(SignCookieApiInterface.class);

            // The token is passed as given, and no "Bearer " prefix is added here.
            Call<APISignCookieResponse> call = apiInterface.getSignedCookie(bearerToken);
            RetrofitResponseController.executeCall(call, SignCookiePresenter.this, 1);

        } catch (Exception e) {
            e.printStackTrace();
            // The view is told of setup failures only when one is attached.
            if (null != view)
                view.displayData(null, "something went wrong");
        }
    }
}
