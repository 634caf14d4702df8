/*
 * Retrofit endpoints for user accounts: sign-up, a password change via PATCH, username validation,
 * and a fetch of the latest API versions. Three of the four return APILoginResponse, so sign-up,
 * password and validation replies are parsed alike. No call here sends an Authorization header.
 */
package lk.calvinia.deranareality.api.base;

import lk.calvinia.deranareality.api.model.request.APIChangePwRequest;
import lk.calvinia.deranareality.api.model.request.APILoginRequest;
import lk.calvinia.deranareality.api.model.request.APIUserNameValidateRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIVersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public interface UserApiInterface {

    @POST("/user")
    Call<APILoginResponse> userSignUp(@Body APILoginRequest login);

    @GET("/api-version/latest")
    Call<APIVersionResponse> getLatestAPIVersions();

    @PATCH("/user/password")
    Call<APILoginResponse> changePassword(@Body APIChangePwRequest changePwRequest);

    @POST("/user/validate")
    Call<APILoginResponse> userValidate(@Body APIUserNameValidateRequest userNameValidateRequest);

    /**
     * The codes do not follow declaration order; the version fetch is 4 even though it is declared
     * second.
     */
    int API_POST_SIGN_UP = 1;
    int API_PATCH_CHANGE_PW = 2;
    int API_POST_USERNAME_VALIDATE = 3;
    int API_GET_API_VERSION = 4;

}
