/*
 * Fetches the list of chat contestants from the content server and shows it on the view, or shows
 * an error message instead. retrieveChatContestants sends the request with code 4, and this
 * presenter receives the result in its own callbacks.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.ContestantApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIChatContestantsListResponse;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.contractor.ChatContestantsPresenterContractor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChatContestantPresenter implements ChatContestantsPresenterContractor.Presenter, RetrofitResponseInterface<List<APIChatContestantsListResponse>> {

    public ChatContestantsPresenterContractor.View view;

    public ChatContestantPresenter(ChatContestantsPresenterContractor.View view){
        this.view = view;
    }

    @Override
    public void retrieveChatContestants() {
        try {
            // No user lookup or bearer header is built, so this request carries no user token.
            RetrofitController retrofitController = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            ContestantApiInterface apIInterface = retrofitController.getRetrofitEngine().create(ContestantApiInterface.class);
            Call<List<APIChatContestantsListResponse>> call = apIInterface.retrieveChatContestants();
            RetrofitResponseController.executeCall(call, this, 4);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIChatContestantsListResponse>> call, Response<List<APIChatContestantsListResponse>> response, int requestCode) {
        // The request code is not checked here, so any 200 with a body counts as success.
        if(response!=null && response.code()==200 && response.body()!=null){
            if(view!=null){
                view.displayChatContestantData(response.body(), null);
                return;
            }
        }
        try {
            // The error body is parsed with Gson into APIErrorResponse, and its nested
            // error.description is shown. A missing body, or one without the nested error object,
            // throws and leads to the generic message.
            String errorBody = response.errorBody().string();
            new APIErrorResponse();
            Gson gson = new Gson();
            APIErrorResponse error = gson.fromJson(errorBody, APIErrorResponse.class);
            view.displayChatContestantData(null,error.error.description);
        } catch (Exception e) {
            view.displayChatContestantData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIChatContestantsListResponse>> call, int requestCode) {
        // A transport failure gives the view no data and the generic message.
        view.displayChatContestantData(null, "something went wrong");
    }
}
