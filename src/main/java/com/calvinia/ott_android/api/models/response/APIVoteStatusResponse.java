/*
 * Gson model of voting status: the round id and whether voting is enabled, both nullable boxed
 * values.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVoteStatusResponse {
    @SerializedName("roundId")
    public Integer roundId;

    @SerializedName("votingEnabled")
    public Boolean votingEnabled;
}
