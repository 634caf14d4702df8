/*
 * A Presenter submits an upgrade selection request, and its View receives the result as a payment
 * response together with a message string.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIUpgradeSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface UpgradeSelectionPresenterContractor {
    interface Presenter {
        void upgradeSelectionPackage(APIUpgradeSelectedRequest upgradeSelectedRequest);
    }

    interface View {
        void displaySelectionPackaged(APIPaymentResponse apiPaymentResponse, String message);
    }
}
