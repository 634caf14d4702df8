/*
 * Declares the contract for selecting a rental: the Presenter takes a rent-selection request
 * object, and the View receives the payment response with a tracker ID.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIRentSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;

public interface RentSelectionPresenterContractor {

    interface Presenter {

        void rentSelection(APIRentSelectedRequest rentSelectedRequest);
    }

    interface View {

        void displayRentSelection(APIPaymentResponse paymentResponse, String trackerId);

    }

}
