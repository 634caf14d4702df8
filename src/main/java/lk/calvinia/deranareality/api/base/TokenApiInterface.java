/*
 * Retrofit POST endpoints that each return an APITokenResponse: username sign-in, exchange of a
 * Facebook or Google token, or a call to /token/refresh-token. Every call carries a firebase query
 * flag. The flag is a primitive boolean, so it is always sent as true or false and never left off.
 */
package lk.calvinia.deranareality.api.base;

import lk.calvinia.deranareality.api.model.request.APIFBTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIGoogleTokenRequest;
import lk.calvinia.deranareality.api.model.request.APINewTokenRequest;
import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TokenApiInterface {

    /**
     * For example, firebase=true with a sign-in body posts to /token?firebase=true. All four calls
     * share this response type, so callers handle the result of any route the same way.
     */
    @POST("/token")
    Call<APITokenResponse> userSignIn(@Query("firebase") boolean firebase,
                                      @Body APISignInRequest signInRequest);

    @POST("/token/facebook")
    Call<APITokenResponse> getTokenUsingFacebook(@Query("firebase") boolean firebase,
                                                 @Body APIFBTokenRequest fbTokenRequest);

    @POST("/token/google")
    Call<APITokenResponse> getTokenUsingGoogle(@Query("firebase") boolean firebase,
                                               @Body APIGoogleTokenRequest googleTokenRequest);

    @POST("/token/refresh-token")
    Call<APITokenResponse> getNewAccessToken(@Query("firebase") boolean firebase,
                                             @Body APINewTokenRequest newTokenRequest);

    /**
     * Codes run 1 to 4 in declaration order and repeat values used in the other API interfaces.
     */
    int API_POST_SIGN_IN = 1;
    int API_POST_GET_FROM_FB_TOKEN = 2;
    int API_POST_GET_FROM_GOOGLE_TOKEN = 3;
    int API_POST_GET_NEW_TOKEN = 4;
}
