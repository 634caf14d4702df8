/*
 * Loads the user's current package details and submits package-change requests, reporting both to
 * a view. getPackageDetails reads the first stored user's token, calls the movie base URL with
 * API_VERSION and request code 1, and this presenter's onRetrofitSuccess passes the body to the
 * view. changePackage takes its token from the request instead, calls the auth base URL with code
 * 2, and handles the reply in an anonymous callback. That callback maps server error codes to
 * fixed user messages.
 */
package com.calvinia.ott_android.presenter;

import android.os.Handler;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.PackageApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.request.APIChangePackageRequest;
import com.calvinia.ott_android.api.models.response.APIChangePackageResponse;
import com.calvinia.ott_android.api.models.response.APIPackageResponse;
import com.calvinia.ott_android.contractor.PackageDetailPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PackageDetailPresenter implements PackageDetailPresenterContractor.Presenter, RetrofitResponseInterface<APIPackageResponse> {
    public PackageDetailPresenterContractor.View view;

    public PackageDetailPresenter(PackageDetailPresenterContractor.View v) {
        this.view = v;
    }

    @Override
    public void onRetrofitSuccess(Call<APIPackageResponse> call, Response<APIPackageResponse> response, int requestCode) {
        // Only a 200 reply with request code 1 and a body reaches the view. Every other outcome
        // ends here with no view callback.
        if (response != null && response.code() == 200 && requestCode == 1) {
            if (response.body() != null) {
                if (view != null) {
                    view.displayData(response.body());
                }
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIPackageResponse> call, int requestCode) {
    }

    @Override
    public void getPackageDetails() {
        try {
            String token = null;
            // The user lookup runs on whichever thread calls getPackageDetails.
            List<User> currentUser = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (currentUser != null && !currentUser.isEmpty()) {
                // Only the first user row is used; a token "abc" gives "Bearer abc". With no
                // users, null is sent as the token.
                token = "Bearer " + currentUser.get(0).token;
            }
            PackageApiInterface packageApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()).
                    getRetrofitEngine().
                    create(PackageApiInterface.class);
            Call<APIPackageResponse> packageResponseCall = packageApiInterface.getPackageData(APIConstants.API_VERSION.getValue(), token);
            RetrofitResponseController.executeCall(packageResponseCall, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changePackage(APIChangePackageRequest request, long packageId) {
        try {
            PackageApiInterface packageApi= new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue()).getRetrofitEngine().create(PackageApiInterface.class);
            // The bearer header is built from request.accessToken, not from the stored user.
            // packageId is passed as its own argument as well as with the request body.
            Call<APIChangePackageResponse> packageChangeCall = packageApi.changePackage(APIConstants.API_VERSION.getValue(), "Bearer " + request.accessToken,packageId, request);
            RetrofitResponseController.executeCall(packageChangeCall, new RetrofitResponseInterface<APIChangePackageResponse>() {
                @Override
                public void onRetrofitSuccess(Call<APIChangePackageResponse> call, Response<APIChangePackageResponse> response, int requestCode) {
                    if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null && view != null) {
                        // The success branch posts to a Handler on the application's main looper,
                        // so the view update runs on the main thread. The error branches below
                        // call the view directly on the callback's thread.
                        Handler handler = new Handler(RootApplication.getAppContext().getMainLooper());
                        handler.post(() -> {
                            view.notifyUiWithPackageChangeResponse(response.body(), "Success");

                        });

                    } else {
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            String errorString = null;
                            try {
                                // The "error" string is matched by substring, so a value
                                // containing DC-001 anywhere, such as "ERR DC-001", selects the
                                // credit message. DS-002 selects the number message, and any other
                                // value gives the generic message.
                                errorString = errorObject.getString("error");
                                if (errorString.contains("DC-001")) {
                                    view.notifyUiWithPackageChangeResponse(null, "user haven' t sufficient credit to charge");
                                } else if (errorString.contains("DS-002")) {
                                    view.notifyUiWithPackageChangeResponse(null, "please enter a valid number");
                                } else {
                                    view.notifyUiWithPackageChangeResponse(null, "something went wrong");
                                }
                            } catch (JSONException e) {
                                // Reached when the error JSON has no string "error" field.
                                view.notifyUiWithPackageChangeResponse(null, "something went wrong");
                            }

                        } catch (Exception ex) {
                             // A missing error body or non-JSON text throws from JSONObject and
                             // also yields the generic message.
                             view.notifyUiWithPackageChangeResponse(null, "something went wrong");
                    }
                }
            }

            @Override
            public void onRetrofitFailed (Call < APIChangePackageResponse > call,int requestCode){

            }

        }, 2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
