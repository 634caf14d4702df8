/*
 * Requests category data for a list of content ids from the content service and passes it to the
 * view through displayCategoryData. requestRealityCategory builds the call with no database token
 * lookup and tags it with request code 2. RetrofitResponseController reports back to
 * onRetrofitSuccess or onRetrofitFailed. Error bodies are decoded with Gson into APIErrorResponse
 * so the view receives the nested description, and it receives a generic message if that fails.
 */
package com.calvinia.ott_android.presenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.base.CategoryApiInterface;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.controllers.RetrofitController;
import com.calvinia.ott_android.api.controllers.RetrofitResponseController;
import com.calvinia.ott_android.api.models.response.APIErrorResponse;
import com.calvinia.ott_android.api.models.response.APIRealityCategoryResponse;
import com.calvinia.ott_android.contractor.RealityCategoryPresenterContractor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RealityCategoryPresenter implements RealityCategoryPresenterContractor.Presenter, RetrofitResponseInterface<List<APIRealityCategoryResponse>> {

    public RealityCategoryPresenterContractor.View view;

    public RealityCategoryPresenter(RealityCategoryPresenterContractor.View view) {
        this.view = view;
    }

    @Override
    public void onRetrofitSuccess(Call<List<APIRealityCategoryResponse>> call, Response<List<APIRealityCategoryResponse>> response, int requestCode) {
        // Success requires HTTP 200, request code 2 and a non-null list. For example, a 500
        // response skips this branch and goes to error parsing.
        if (response != null && response.code() == 200 && requestCode == 2 && response.body() != null){
            if (view != null) {
                view.displayCategoryData(response.body(), null);
                return;
            }
        }
        try {
            String json = response.errorBody().string();
            APIErrorResponse apiErrorResponse = new APIErrorResponse();
            Gson gson = new Gson();
            // A missing error body, invalid JSON or an absent error object throws, and the catch
            // reports the generic message.
            apiErrorResponse = gson.fromJson(json, APIErrorResponse.class);
            view.displayCategoryData(null, apiErrorResponse.error.description);
        } catch (Exception e) {
            view.displayCategoryData(null, "something went wrong");
        }
    }

    @Override
    public void onRetrofitFailed(Call<List<APIRealityCategoryResponse>> call, int requestCode) {
        // A failure with no HTTP response always reaches the view as a null list with the generic
        // message.
        view.displayCategoryData(null, "something went wrong");
    }

    @Override
    public void requestRealityCategory(ArrayList<Integer> content) {
        try {
            RetrofitController retrofitHandler = new RetrofitController(APIConstants.API_SERVER_BASE_URL_CONTENT.getValue());
            // The first argument to getRealityCategoryData is passed as null, and the content ids
            // go in the second position unchanged.
            Call<List<APIRealityCategoryResponse>> categoryData = retrofitHandler.getRetrofitEngine().create(CategoryApiInterface.class).getRealityCategoryData(null, content);
            RetrofitResponseController.executeCall(categoryData, this, 2);
        } catch (Exception e) {
            // Exceptions while building the call are only printed, and the view is not notified.
            e.printStackTrace();
        }
    }
}
