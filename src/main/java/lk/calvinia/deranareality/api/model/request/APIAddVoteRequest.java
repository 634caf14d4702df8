/*
 * Gson request body for adding a vote: voter, elector and round ids, plus a reCAPTCHA token and a
 * device type, all set through the constructor.
 */
package lk.calvinia.deranareality.api.model.request;

import com.google.gson.annotations.SerializedName;

public class APIAddVoteRequest {

    @SerializedName("voterId")
    public Integer voterId;
    @SerializedName("electorId")
    public Integer electorId;
    @SerializedName("roundId")
    public Integer roundId;
    /**
     * The JSON key is recaptchaResponse, not the field name, so renaming the field leaves the wire
     * format unchanged.
     */
    @SerializedName("recaptchaResponse")
    public String reCaptchaToken;
    @SerializedName("deviceType")
    public String deviceType;

    public APIAddVoteRequest(
            Integer voterId,
            Integer electorId,
            Integer roundId,
            String reCaptchaToken,
            String deviceType) {
        this.voterId = voterId;
        this.electorId = electorId;
        this.roundId = roundId;
        this.reCaptchaToken = reCaptchaToken;
        this.deviceType = deviceType;
    }
}
