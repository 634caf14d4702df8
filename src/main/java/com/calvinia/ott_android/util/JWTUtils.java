/*
 * Decodes a JWT's payload into an APITokenDecodeResponse by Base64url-decoding the middle
 * dot-separated segment and parsing the resulting JSON with Gson.
 */
package com.calvinia.ott_android.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.calvinia.ott_android.model.APITokenDecodeResponse;

import java.io.UnsupportedEncodingException;

public class JWTUtils {

    public static APITokenDecodeResponse decoded(String jwtToken)
            throws Exception {
        // A null token throws here, outside the try, while a token with no second segment returns
        // null below.
        String[] split = jwtToken.split("\\.");
        try {
            String body = getJson(split[1]);

            APITokenDecodeResponse apiTokenDecodeResponse = new APITokenDecodeResponse();
            // The new instance only supplies the class for Gson and is then replaced.
            apiTokenDecodeResponse = new Gson().fromJson(body, apiTokenDecodeResponse.getClass());
            return apiTokenDecodeResponse;
        } catch (Exception e) {
            // Any decode or parse failure yields null, so callers must check the result.
            return null;
        }
    }

    public static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
