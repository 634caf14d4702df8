/*
 * Body that unsubscribes an app user, with a flag for whether the MSISDN is removed as well.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIUnsubscribeRequest {
    @SerializedName("app_user_id")
    public Long appUserId;
    @SerializedName("is_remove_msisdn")
    public boolean isRemoveMsisdn;

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public APIUnsubscribeRequest(Long appUserId, Boolean isRemoveMsisdn) {
        this.appUserId = appUserId;
        this.isRemoveMsisdn = isRemoveMsisdn;
    }
}
