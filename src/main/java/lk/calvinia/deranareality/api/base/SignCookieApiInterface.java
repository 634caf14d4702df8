/*
 * One Retrofit endpoint asks for a signed cookie, putting the given token string into the URL path
 * rather than into a header.
 */
package lk.calvinia.deranareality.api.base;

import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SignCookieApiInterface {
    @GET("/getSignedCookie/{token}")
    Call<APISignCookieResponse> getSignedCookie(@Path("token") String token);

    int API_GET_SIGN_COOKIE = 1;
}
