/*
 * Gson model for the three CloudFront signed-cookie values; the hyphenated keys are not valid Java
 * identifiers, so @SerializedName maps them.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APISignCookieResponse {
    @SerializedName("CloudFront-Key-Pair-Id")
    public String cloudFrontKeyPairId;
    @SerializedName("CloudFront-Policy")
    public String cloudFrontPolicy;
    @SerializedName("CloudFront-Signature")
    public String cloudFrontSignature;
}
