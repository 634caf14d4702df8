/*
 * Holds the view for the unsubscribe screen and implements the unsubscribe contract and the
 * Retrofit callback. In the code shown, only the failure callback reaches the view, through
 * onError.
 */
package com.calvinia.ott_android.presenter;

import com.calvinia.ott_android.api.RetrofitResponseInterface;
import com.calvinia.ott_android.api.models.request.APIUnsubscribeRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionUnsubscribeResponse;
import com.calvinia.ott_android.contractor.SubscriptionUnsubscribePresenterContractor;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriptionUnsubscribePresenter implements SubscriptionUnsubscribePresenterContractor.Presenter, RetrofitResponseInterface<APISubscriptionUnsubscribeResponse> {

    public SubscriptionUnsubscribePresenterContractor.View view;


    public SubscriptionUnsubscribePresenter(SubscriptionUnsubscribePresenterContractor.View view) {
        this.view = view;

    }


    /**
     * The request body is accepted, but no call is built or sent here.
     */
    @Override
    public void SubscriptionUnsubscribe(APIUnsubscribeRequest APIUnSubscribeRequest) {

    }

    @Override
    public void onRetrofitSuccess(Call<APISubscriptionUnsubscribeResponse> call, Response<APISubscriptionUnsubscribeResponse> response, int requestType) {

    }

    /**
     * Reports a transport failure to the view as an exception; the view must be non-null, as no
     * check is made.
     */
    @Override
    public void onRetrofitFailed(Call<APISubscriptionUnsubscribeResponse> call, int requestType) {
        view.onError(new Exception("Retrofit failed"));
    }
}
