/*
 * Gson model of an account deletion reply; isDeleted is primitive, so a missing key reads as
 * false.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class DeleteAccountResponse {
    @SerializedName("is_deleted")
    public boolean isDeleted;

}
