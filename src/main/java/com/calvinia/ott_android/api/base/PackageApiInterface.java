/*
 * Package endpoints: an authorized GET of the available packages, and a PUT that changes the
 * packages of one user. API_GET_PACKAGES and API_PUT_CHANGE_PACKAGE are their request ids.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIChangePackageRequest;
import com.calvinia.ott_android.api.models.response.APIChangePackageResponse;
import com.calvinia.ott_android.api.models.response.APIPackageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PackageApiInterface {

    int API_GET_PACKAGES = 1;
    int API_PUT_CHANGE_PACKAGE = 2;

    /**
     * The trailing slash is part of the request path, so the URL ends in /packages/.
     */
    @GET("/packages/")
    Call<APIPackageResponse> getPackageData(@Header("X-Api-Version") String version,
                                         @Header("Authorization") String authorization
    );

    /**
     * userId fills the path, and the request object is sent as the body through Retrofit's
     * converter; both headers are sent as well.
     */
    @PUT("/users/{user-id}/change-packages")
    Call<APIChangePackageResponse> changePackage(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authorization,
                                                 @Path("user-id") Long userId,
                                                 @Body APIChangePackageRequest body
    );
}
