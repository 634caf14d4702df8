/*
 * The Presenter's SubscriptionSubscribe call takes a subscription request. Its View receives the
 * subscribe response with a status message, and also declares onError, which takes an Exception.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;

public interface SubscriptionSubscribePresenterContractor {
    interface Presenter {
        void SubscriptionSubscribe(APISubscriptionRequest subscriptionRequest);

    }

    interface View {
        void displaySubscriptionSubscribeData(APISubscriptionSubscribeResponse apiSubscriptionSubscribeResponse,String statusMessage);

        void onError(Exception e);
    }
}
