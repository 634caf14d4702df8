/*
 * Gson model of a vote reply: remaining vote count, the voter's id and a list of elector ids, each
 * null when absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIVoteResponse {

    @SerializedName("remainingVotes")
    public Integer remainingVotes;
    @SerializedName("electorIds")
    public List<Integer> electorIds = null;
    @SerializedName("voterId")
    public Integer voterId;

}
