/*
 * Body for casting a vote: voter, elector and round ids plus the device type, sent under camelCase
 * keys.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIAddVoteRequest {
    @SerializedName("voterId")
    public Integer voterId;
    @SerializedName("electorId")
    public Integer electorId;
    @SerializedName("roundId")
    public Integer roundId;
    @SerializedName("deviceType")
    public String deviceType;

    /**
     * The ids are boxed, so a null argument stays null rather than becoming 0.
     */
    public APIAddVoteRequest(Integer voterId, Integer electorId, Integer roundId,String deviceType) {
        this.voterId = voterId;
        this.electorId = electorId;
        this.roundId = roundId;
        this.deviceType = deviceType;
    }

}
