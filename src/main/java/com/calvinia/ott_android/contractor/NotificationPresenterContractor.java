/*
 * Declares the contract for loading notifications for a profile, platform and category, all passed
 * as Strings; the View receives the list and a String named analyticKey.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APINotificationResponse;

import java.util.List;

public interface NotificationPresenterContractor {

    interface Presenter{

        void requestNotificationsList(String profileId, String platform, String cat);
    }

    interface View{

        void displayNotification(List<APINotificationResponse> notificationResponseList, String analyticKey);
    }
}
