/*
 * Asks the auth server for the latest API version and reports the result to one view through
 * displayLatestAPIVersion, as either the parsed body with a null message or a null body with an
 * error text. getLatestAPIVersion builds a fresh Retrofit service and dispatches the call with
 * request code 4. The reply then comes back through onRetrofitSuccess or onRetrofitFailed. The
 * view, set once in the constructor, is the only state shared between the request and its
 * callbacks.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.UserApiInterface;
import lk.calvinia.deranareality.api.contractor.APIVersionPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APIVersionResponse;

import retrofit2.Call;
import retrofit2.Response;

public class APIVersionPresenter implements APIVersionPresenterContractor.Presenter, RetrofitResponseInterface<APIVersionResponse> {
    /**
     * Receives every outcome; the success branch is taken only while it is non-null.
     */
    public APIVersionPresenterContractor.View view;

    public APIVersionPresenter(APIVersionPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void getLatestAPIVersion() {
        try {
            // A new RetrofitController and service proxy are created per call; if building or
            // dispatching throws, the exception is only printed and no display method is called
            // from here.
            UserApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_AUTH.getValue())
                    .getRetrofitEngine()
                    .create(UserApiInterface.class);

            Call<APIVersionResponse> loginCall = loginApiInterface.getLatestAPIVersions();

            // Request code 4 is checked again in onRetrofitSuccess, so changing one value without
            // the other sends every reply down the error branch.
            RetrofitResponseController.executeCall(loginCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<APIVersionResponse> call, Response<APIVersionResponse> response, int requestCode) {
        // All five conditions must hold; for example, a 200 reply whose body is null is handled as
        // an error.
        if((response != null) && (response.code() == 200) && (requestCode == 4) && (response.body() != null) && (view != null)) {
            view.displayLatestAPIVersion(response.body(), null);
        }
        else {
            try {
                // For a non-2xx reply the raw error JSON is read and parsed as APIErrorResponse.
                // For a 2xx reply Retrofit gives a null errorBody, so this line throws and the
                // catch below answers instead.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayLatestAPIVersion(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Reached on any read or parse failure, including error JSON without an error
                // object, since reading description then throws.
                this.view.displayLatestAPIVersion(null, "something went wrong");
            }
        }
    }

    @Override
    public void onRetrofitFailed(Call<APIVersionResponse> call, int requestCode) {
        // This callback carries no response, so the view can only be given the fixed text.
        view.displayLatestAPIVersion(null, "something went wrong");
    }
}
