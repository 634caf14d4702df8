/*
 * Retrofit declarations for cast-member data: a profile by id, paged movies, paged TV shows, and
 * all contents paged with an optional profile. Every call sends the API version and Authorization
 * headers. The int constants label the four requests, and their values are unique only within this
 * interface.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CastMemberApiInterface {
    int API_GET_CAST_MEMBER_PROFILE = 1;
    int API_GET_CAST_MEMBER_MOVIE_CONTENT = 2;
    int API_GET_CAST_MEMBER_TV_EPISODE_CONTENT = 3;
    int API_GET_CAST_MEMBER_ALL_DETAILS = 4;

    /**
     * castMemberId fills the path segment as text, for example 7 gives /cast-members/7; Retrofit
     * rejects a null path value.
     */
    @GET("/cast-members/{cast-member-id}")
    Call<APICastMemberResponse> castMemberFindById(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authorization,
                                                 @Path("cast-member-id") Long castMemberId);

    /**
     * page and page-size are primitive ints, so both are always sent; device-type is dropped from
     * the query when null.
     */
    @GET("/cast-members/{cast-member-id}/movies")
    Call<APICastMemberContentResponse> castMemberMovies(@Header("X-Api-Version") String version,
                                                              @Header("Authorization") String authorization,
                                                              @Path("cast-member-id") Long castMemberId,
                                                              @Query("device-type") String deviceType,
                                                              @Query("page") int page,
                                                              @Query("page-size") int pageSize);

    /**
     * Same headers, query and response type as castMemberMovies; only the path differs.
     */
    @GET("/cast-members/{cast-member-id}/tv-shows")
    Call<APICastMemberContentResponse> castMemberTvShows(@Header("X-Api-Version") String version,
                                                              @Header("Authorization") String authorization,
                                                              @Path("cast-member-id") Long castMemberId,
                                                              @Query("device-type") String deviceType,
                                                              @Query("page") int page,
                                                              @Query("page-size") int pageSize);

    /**
     * Returns a different response type from the movie and TV calls. Retrofit leaves out a null
     * profile-id, so the request is then sent without it.
     */
    @GET("/cast-members/{cast-member-id}/contents")
    Call<APICastMemberAllContentsResponse> castMemberContents(@Header("X-Api-Version") String version,
                                                               @Header("Authorization") String authorization,
                                                               @Path("cast-member-id") Long castMemberId,
                                                               @Query("device-type") String deviceType,
                                                               @Query("page") int page,
                                                               @Query("page-size") int pageSize,
                                                               @Nullable @Query("profile-id") String profileId);

}
