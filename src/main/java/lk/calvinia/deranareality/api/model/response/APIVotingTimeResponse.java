/*
 * Gson model giving a round id and the next voting enable time, kept as unparsed text.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIVotingTimeResponse {

    @SerializedName("nextVotingEnableTime")
    public String nextVotingEnableTime;
    @SerializedName("roundId")
    public Integer roundId;


}
