/*
 * Gson model telling whether voting is enabled for a round; the Boolean is boxed, so it can be
 * null.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIVoteStatusResponse {

    @SerializedName("roundId")
    public Integer roundId;
    @SerializedName("votingEnabled")
    public Boolean votingEnabled;
}
