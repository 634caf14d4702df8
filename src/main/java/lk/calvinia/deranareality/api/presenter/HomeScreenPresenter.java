/*
 * Fetches two kinds of home screen content for a program from the content server: slider graphics
 * and categories. getSliders uses the presenter itself as the callback with request code 1, so
 * this class's onRetrofitSuccess and onRetrofitFailed handle slider replies only. getCategories
 * supplies an anonymous callback with request code 2 that reports through displayCategories
 * instead. The two requests share nothing but the view field, which each callback reads when its
 * reply is handled rather than when the request is sent.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.HomeScreenApiInterface;
import lk.calvinia.deranareality.api.contractor.HomeScreenPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APICategoryResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;
import lk.calvinia.deranareality.api.model.response.APISliderResponse;

import retrofit2.Call;
import retrofit2.Response;

public class HomeScreenPresenter implements HomeScreenPresenterContractor.Presenter, RetrofitResponseInterface<List<APISliderResponse>> {
    /**
     * Read at reply time by both the slider handlers and the category callback, so replacing it
     * before a reply arrives redirects that reply.
     */
    public HomeScreenPresenterContractor.View view;

    public HomeScreenPresenter(HomeScreenPresenterContractor.View view) {
        this.view = view;
    }

    /**
     * Handles slider replies only; category replies go to the separate callback object built in
     * getCategories.
     */
    @Override
    public void onRetrofitSuccess(Call<List<APISliderResponse>> call, Response<List<APISliderResponse>> response, int requestCode) {
        // Code 1 ties this branch to getSliders; a 200 reply tagged with any other code, or with a
        // null body, is handled as an error.
        if((response != null) && (response.code() == 200) && (requestCode == 1) && (response.body() != null) && (view != null)) {
            view.displaySliders(response.body(), null);
        }
        else {
            try {
                // A non-2xx reply's error JSON gives error.description. A 2xx reply has a null
                // errorBody in Retrofit, so this throws and the catch reports the fixed text.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displaySliders(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Reached on any failure to read or parse the error, including JSON without an
                // error object.
                this.view.displaySliders(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APISliderResponse>> call, int requestCode) {
        // No response is available, so the slider view gets only the fixed text.
        view.displaySliders(null, "something went wrong");
    }

    @Override
    public void getSliders(Integer programId) {
        try {
            HomeScreenApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(HomeScreenApiInterface.class);

            // The program id is forwarded unchanged to the slider endpoint.
            Call<List<APISliderResponse>> loginCall = loginApiInterface.retrieveSliderGraphics(programId);

            // Passing this routes the reply to the slider handlers above with code 1.
            RetrofitResponseController.executeCall(loginCall, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getCategories(Integer programId) {
        try {
            HomeScreenApiInterface getCategoryApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(HomeScreenApiInterface.class);

            // The same program id selects categories; this call is independent of the slider
            // request and may be made in either order.
            Call<List<APICategoryResponse>> getCategoryCall = getCategoryApiInterface.retrieveCategories(programId);

            // An anonymous callback is needed because this class already implements
            // RetrofitResponseInterface for slider lists, and Java does not allow a class to
            // implement one generic interface twice with different type arguments.
            RetrofitResponseController.executeCall(getCategoryCall, new RetrofitResponseInterface<List<APICategoryResponse>>() {
                @Override
                public void onRetrofitSuccess(Call<List<APICategoryResponse>> call, Response<List<APICategoryResponse>> response, int requestCode) {
                    // Code 2 must match the value given as the last argument of this executeCall;
                    // otherwise every category reply is treated as an error.
                    if((response != null) && (response.code() == 200) && (requestCode == 2) && (response.body() != null) && (view != null)) {
                        view.displayCategories(response.body(), null);
                    }
                    else {
                        try {
                            // Error JSON from a non-2xx reply is parsed for its description; on a
                            // 2xx reply errorBody is null, so this throws into the catch.
                            String json_string = response.errorBody().string();
                            APIErrorResponse apiErrorResponse = new APIErrorResponse();
                            apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                            view.displayCategories(null, apiErrorResponse.error.description);
                        }
                        catch (Exception ex) {
                            // Covers unreadable error bodies and JSON lacking an error object.
                            view.displayCategories(null, "something went wrong");
                        }

                    }
                }

                @Override
                public void onRetrofitFailed(Call<List<APICategoryResponse>> call, int requestCode) {
                    // Without a response, the categories view is only told the fixed text.
                    view.displayCategories(null, "something went wrong");
                }
            }, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
