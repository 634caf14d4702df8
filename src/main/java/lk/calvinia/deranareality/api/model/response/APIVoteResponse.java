/*
 * Gson model of a vote result: voter id, remaining votes and the elector ids, a list that is null
 * when the key is absent.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class APIVoteResponse {

    @SerializedName("electorIds")
    public List<Integer> electorIds = null;
    @SerializedName("voterId")
    public Integer voterId;
    @SerializedName("remainingVotes")
    public Integer remainingVotes;
}
