/*
 * Decodes the middle, payload section of a JWT into an APITokenDecodeResponse without checking the
 * signature.
 */
package lk.calvinia.deranareality.api;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import lk.calvinia.deranareality.api.model.response.APITokenDecodeResponse;

public class JWTUtils {

    // Parses the payload part of a JWT; returns null if it cannot be decoded
    public static APITokenDecodeResponse decoded(String JWTEncoded) throws Exception {
        // A token with no dot makes split[1] throw inside the try, which returns null; a null
        // token throws here, before the try.
        String[] split = JWTEncoded.split("\\.");
        try {
            String body = getJson(split[1]);
            APITokenDecodeResponse apiTokenDecodeResponse = new APITokenDecodeResponse();
            apiTokenDecodeResponse = new Gson().fromJson(body, APITokenDecodeResponse.class);
            return apiTokenDecodeResponse;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        // URL_SAFE decoding accepts the '-' and '_' characters that JWT sections use in place of
        // '+' and '/'.
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
