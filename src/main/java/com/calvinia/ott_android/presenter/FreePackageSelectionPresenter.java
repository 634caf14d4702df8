/*
 * Asks the auth server to put the signed-in user on the free package and reports the result to a
 * view. selectFreePackage reads the token and user id from the first stored user and sends the
 * call with request code 15, with this object as the callback. Success goes to
 * displayPackageResponse with a null message. Other replies go to that same method with the
 * server's "error" text or a fixed fallback text, and transport failure or exceptions use the
 * fallback text. With a view set, it always receives one of the body and the message, and the
 * other is null.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PaymentApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.FreePackageSelectionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FreePackageSelectionPresenter implements FreePackageSelectionPresenterContractor.Presenter, RetrofitResponseInterface<APIPaymentResponse> {

    public FreePackageSelectionPresenterContractor.View view;

    public FreePackageSelectionPresenter(FreePackageSelectionPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPaymentResponse> call, Response<APIPaymentResponse> response, int requestCode) {
        if (response != null && response.code() == 200) {
            // Code 15 is the only request code accepted as success.
            if (requestCode == 15) {
                if (response.body() != null) {
                    if (view != null) {
                        view.displayPackageResponse(response.body(), null);
                        return;
                    }

                }
            }
        }

        // Reached for a non-200 code, another request code, an empty body or a missing view. With
        // a view present, the server's "error" field is shown.
        if (view == null) {
            return;
        }
        try {
            // Retrofit's errorBody is null on a successful response, so a 200 with an empty body
            // or another request code throws here and falls to the fixed text.
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            view.displayPackageResponse(null, jObjError.getString("error"));
        } catch (Exception e) {
            view.displayPackageResponse(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPaymentResponse> call, int requestCode) {
        // Transport failure shows the same fixed text as a parse failure, so the view cannot tell
        // the two apart.
        if (view != null)
            view.displayPackageResponse(null, "something went wrong");
    }

    @Override
    public void selectFreePackage() {
        try {
            String bearerToken = null;
            Long id = null;
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (userList != null && !userList.isEmpty()) {
                bearerToken = "Bearer " + userList.get(0).token;
                // Both values stay null with no stored user, and the request is still sent with a
                // null token and id.
                id = userList.get(0).userId;
            }
            PaymentApiInterface apiInterface =
                    new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH
                            .getValue())
                            .getRetrofitEngine()
                            .create(PaymentApiInterface.class);
            Call<APIPaymentResponse> responseCall = apiInterface.freePackageSelect(APIConstants.API_VERSION.getValue(),
                    bearerToken, id);
            RetrofitResponseController.executeCall(responseCall, this, 15);

        } catch (Exception e) {
            if (view != null)
                view.displayPackageResponse(null, "something went wrong");
        }
          }
}
