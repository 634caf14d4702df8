package com.calvinia.ott_android.api.models.request;

/**
 * Body type of TokenApiInterface.getTokenUsingGoogle, which no code calls.
 */
public class APIGoogleTokenRequest {
}
