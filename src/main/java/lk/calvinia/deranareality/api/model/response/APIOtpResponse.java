/*
 * Gson model holding the id the server returns for an issued one-time password.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APIOtpResponse {

    @SerializedName("otpId")
    public Integer otpId;
}
