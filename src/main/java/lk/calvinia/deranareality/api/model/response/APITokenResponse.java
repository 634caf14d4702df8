/*
 * Gson model of a token grant: access and refresh tokens, their expiry, scope, and a separate
 * Firebase token.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APITokenResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    /**
     * Boxed Long, so a missing expiry reads as null.
     */
    @SerializedName("expiresIn")
    public Long expiresIn;
    @SerializedName("scope")
    public String scope;
    @SerializedName("firebaseToken")
    public String firebaseToken;
}
