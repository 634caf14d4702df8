/*
 * Gson model for the three CloudFront signed-cookie values; the hyphenated JSON keys are the
 * cookie names, mapped here to camel-case fields.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

public class APISignCookieResponse {
    @SerializedName("CloudFront-Key-Pair-Id")
    public String cloudFrontKeyPairId;
    @SerializedName("CloudFront-Policy")
    public String cloudFrontPolicy;
    @SerializedName("CloudFront-Signature")
    public String cloudFrontSignature;
}
