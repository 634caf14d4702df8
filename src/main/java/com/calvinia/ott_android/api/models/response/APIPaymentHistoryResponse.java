/*
 * Gson model for a user's payment history: a user id plus one detail entry per transaction, taken
 * from the "user_payment_history_detail" array.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIPaymentHistoryResponse {
    @SerializedName("user_id")
    public Integer userId;
    /**
     * Null rather than empty when the JSON omits the array, so callers must check it before
     * iterating.
     */
    @SerializedName("user_payment_history_detail")
    public List<UserPaymentHistoryDetail> userPaymentHistoryDetail = null;

    public class UserPaymentHistoryDetail {
        @SerializedName("payment_method")
        public String paymentMethod;
        @SerializedName("transaction_amount")
        public Double transactionAmount;
        @SerializedName("description")
        public String description;
        @SerializedName("payment_status")
        public String paymentStatus;
        /**
         * Kept as the raw string, and transactionAmount is a nullable Double.
         */
        @SerializedName("transaction_date_and_time")
        public String transactionDateAndTime;
    }
}
