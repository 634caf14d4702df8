/*
 * Fetches the screen menu list from the API server and hands it to a view. getMenu reads the first
 * stored user's token, builds a Retrofit call with the API version and that token, and runs it
 * through RetrofitResponseController under request code 3. The presenter itself is the callback,
 * so onRetrofitSuccess or onRetrofitFailed then passes either the list or an error message to
 * view.displayData. The view reference is fixed at construction and shared by both callbacks.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ScreenApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;
import com.calvinia.ott_android.contractor.ScreenMenuPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ScreenMenuPresenter  implements ScreenMenuPresenterContractor.Presenter,
                                             RetrofitResponseInterface<List<APIScreenMenuResponse>> {

    /**
     * Set once in the constructor; both callbacks report through it.
     */
    public final ScreenMenuPresenterContractor.View view;

    public ScreenMenuPresenter(ScreenMenuPresenterContractor.View view) {
        this.view = view;
    }

    /************************************CALLBACK FUNCTIONS****************************************/

    @Override
    public void onRetrofitSuccess(Call<List<APIScreenMenuResponse>> call, Response<List<APIScreenMenuResponse>> response, int requestCode) {
        // Only an HTTP 200 with a body and request code 3 reaches the view as data. Any other response
        // reaches the view as a null list with a fixed message.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK && requestCode == 3 && response.body() != null) {
            view.displayData(response.body(),null);
        } else {
            view.displayData(null, "Something went wrong");
        }
    }


    @Override
    public void onRetrofitFailed(Call<List<APIScreenMenuResponse>> call, int requestCode) {
        // A transport failure gives the view the same null list and message as a rejected
        // response, so the view cannot tell the two apart.
        view.displayData(null, "Something went wrong");
    }

    @Override
    public void getMenu() {
        //Get The User Bearer Token
        String token = null;
        try {
            // Only the first row of the user table supplies the token; with no rows the token
            // stays null and the call is still built with it.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                // The header value is the stored token with "Bearer " in front, e.g. a stored
                // token abc becomes "Bearer abc".
                token = "Bearer " + users.get(0).token;
            }
            // A new RetrofitController is built for each request from the API server base URL; the
            // endpoint receives the API version and the bearer value.
            Call<List<APIScreenMenuResponse>> createPostCall = new RetrofitController(APIConstants.API_SERVER_BASE_URL.getValue())
                    .getRetrofitEngine()
                    .create(ScreenApiInterface.class)
                    .getMenuBar(APIConstants.API_VERSION.getValue(),token);
            // Request code 3 is echoed back to the callbacks, and onRetrofitSuccess shows data
            // only when it sees 3.
            RetrofitResponseController.executeCall(createPostCall, this,3);
        } catch (Exception e) {
            // An exception from the database read or call setup is only printed; if it is thrown
            // before the call is handed off, the view gets no displayData call.
            e.printStackTrace();
        }
    }
}
