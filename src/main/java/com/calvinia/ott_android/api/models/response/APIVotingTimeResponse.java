/*
 * Gson model of the next voting time, kept as an unparsed string, together with its round id.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIVotingTimeResponse {

    @SerializedName("nextVotingEnableTime")
    public String nextVotingEnableTime;

    @SerializedName("roundId")
    public Integer roundId;

}
