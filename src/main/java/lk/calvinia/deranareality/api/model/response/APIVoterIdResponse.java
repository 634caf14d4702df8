/*
 * Gson model holding the voter id returned by the server.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIVoterIdResponse {

    @SerializedName("voterId")
    public Integer voterId;

}
