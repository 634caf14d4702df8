package com.calvinia.ott_android.api.models.request;

/**
 * Body type of TokenApiInterface.getTokenUsingFacebook, which no code calls.
 */
public class APIFBTokenRequest {
}
