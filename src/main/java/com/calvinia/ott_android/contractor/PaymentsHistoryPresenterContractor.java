/*
 * Declares the contract for fetching payment history by page and limit; the View receives the
 * history response and a tracker ID.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPaymentHistoryResponse;

public interface PaymentsHistoryPresenterContractor {

    interface Presenter{
        void getPaymentsHistory(int page, int limit);

    }

    interface View{
        void displayPaymentsData(APIPaymentHistoryResponse paymentHistoryResponse,String trackerId);

    }
}
