/*
 * Declares the Retrofit calls that update, list, fetch, delete and create user profiles. Every
 * method needs the X-Api-Version and Authorization headers. Every id is a primitive long placed in
 * the URL path, so none can be null or left out. Each method returns an unexecuted Call whose
 * response body is decoded into the named response type.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APICreateProfileRequest;
import com.calvinia.ott_android.api.models.request.APIUpdateProfileRequest;
import com.calvinia.ott_android.api.models.response.APICreateProfileResponse;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ProfileApiInterface {
    /**
     * Numbered 1 to 5 with no repeats; the same numbers are reused by the other API interfaces.
     */
    int API_PUT_UPDATE_PROFILE = 1;
    int API_GET_ALL_PROFILES = 2;
    int API_GET_PROFILE_BY_ID = 3;
    int API_DELETE_PROFILE = 4;
    int API_POST_CREATE_PROFILE = 5;

    @PUT("/users/{user-id}/profiles/{profile-id}")
    Call<APIProfileResponse> updateProfile(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Path("user-id") long userId,
                                           @Path("profile-id") long profileId,
                                           @Body APIUpdateProfileRequest body);

    @GET("/users/{user-id}/profiles")
    Call<List<APIFindAllResponse>> findAllProfiles(@Header("X-Api-Version") String version,
                                                   @Header("Authorization") String authHeader,
                                                   @Path("user-id") long userId);

    @GET("/profiles/{profile-id}")
    Call<APIProfileResponse> findProfileById(@Header("X-Api-Version") String version,
                                             @Header("Authorization") String authHeader,
                                             @Path("profile-id") long profileId);

    /**
     * Retrofit fills path placeholders by name, not by position. Listing the profile id before the
     * user id therefore leaves the URL order as declared in the annotation.
     */
    @DELETE("/users/{user-id}/profiles/{profile-id}")
    Call<APIProfileResponse> profileDelete(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Path("profile-id") long profileId,
                                           @Path("user-id") long userId);

    /**
     * Posts the new profile's body under an existing user and profile path. It returns a create
     * response rather than the profile response the other methods use.
     */
    @POST("/users/{user-id}/profiles/{profile-id}/new-profile")
    Call<APICreateProfileResponse> createProfile(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authHeader,
                                                 @Path("user-id") long userId,
                                                 @Path("profile-id") long profileId,
                                                 @Body APICreateProfileRequest body);
}
