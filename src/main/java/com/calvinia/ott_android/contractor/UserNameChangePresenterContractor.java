/*
 * A no-argument Presenter call requests a username change, and its View receives a payment
 * response and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface UserNameChangePresenterContractor {
    interface View {
        void displayUserNameData(APIPaymentResponse apiPaymentResponse, String statusMsg);
    }

    interface Presenter {
        void requestUsernameChange();
    }

}
