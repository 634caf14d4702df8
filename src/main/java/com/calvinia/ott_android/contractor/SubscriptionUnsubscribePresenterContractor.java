/*
 * SubscriptionUnsubscribe takes an unsubscribe request. The View's displayData receives only the
 * response, without the status message most other contracts here pass, and onError takes an
 * Exception.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIUnsubscribeRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionUnsubscribeResponse;

public interface SubscriptionUnsubscribePresenterContractor {
    interface Presenter {
        void SubscriptionUnsubscribe (APIUnsubscribeRequest unsubscribeRequest);

    }

    interface View {
        void displayData(APISubscriptionUnsubscribeResponse apiSubscriptionUnsubscribeResponse);

        void onError(Exception e);
    }
}
