/*
 * Loads the chat contestant list from the content server and hands it to the view through
 * displayChatContestantData, either as the list with a null message or as null with an error text.
 * retrieveChatContestants builds a Retrofit service and dispatches with request code 4. The two
 * callbacks turn each reply into one display call. The success check never compares the request
 * code, so the value passed at dispatch does not affect which branch runs.
 */
package lk.calvinia.deranareality.api.presenter;

import com.google.gson.Gson;

import java.util.List;

import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.base.ContestantApiInterface;
import lk.calvinia.deranareality.api.contractor.ChatContestantsPresenterContractor;
import lk.calvinia.deranareality.api.controllers.RetrofitController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseController;
import lk.calvinia.deranareality.api.controllers.RetrofitResponseInterface;
import lk.calvinia.deranareality.api.model.response.APIChatContestantsListResponse;
import lk.calvinia.deranareality.api.model.response.APIErrorResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ChatContestantPresenter implements ChatContestantsPresenterContractor.Presenter, RetrofitResponseInterface<List<APIChatContestantsListResponse>> {
    /**
     * Receives the list or the error text; the success branch requires it to be non-null.
     */
    public ChatContestantsPresenterContractor.View view;

    public ChatContestantPresenter(ChatContestantsPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void retrieveChatContestants() {
        try {
            ContestantApiInterface loginApiInterface = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue())
                    .getRetrofitEngine()
                    .create(ContestantApiInterface.class);

            // The service method takes no arguments, so each call requests the same full list.
            Call<List<APIChatContestantsListResponse>> loginCall = loginApiInterface.retrieveChatContestants();

            // Code 4 is passed along, but onRetrofitSuccess does not test it.
            RetrofitResponseController.executeCall(loginCall, this, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIChatContestantsListResponse>> call, Response<List<APIChatContestantsListResponse>> response, int requestCode) {
        // An empty list still counts as success, since only a null body is rejected; the list
        // reaches the view unchanged.
        if((response != null) && (response.code() == 200) && (response.body() != null) && (view != null)) {
            view.displayChatContestantData(response.body(), null);
        }
        else {
            try {
                // A non-2xx reply's error JSON is parsed for error.description; a 2xx reply has a
                // null errorBody in Retrofit, so this throws into the catch.
                String json_string = response.errorBody().string();
                APIErrorResponse apiErrorResponse = new APIErrorResponse();
                apiErrorResponse = new Gson().fromJson(json_string, APIErrorResponse.class);

                this.view.displayChatContestantData(null, apiErrorResponse.error.description);
            }
            catch (Exception ex) {
                // Any failure to read or parse the error, including a missing error object, yields
                // the fixed text.
                this.view.displayChatContestantData(null, "something went wrong");
            }

        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIChatContestantsListResponse>> call, int requestCode) {
        // No response is passed in, so the fixed text is all the view receives.
        view.displayChatContestantData(null, "something went wrong");
    }
}
