/*
 * Declares Retrofit endpoints for video channels and their videos: a channel's details, a single
 * video's details, one page of a channel playlist's videos, and one page of a channel's videos.
 * The methods only build Calls. Executing them and routing the reply is left to callers, for
 * example RetrofitResponseController with the matching request-code constant. Profile ids are
 * Integer here except in getVideos, which takes a String.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoChannelApiInterface {

    int API_GET_VIDEO_CHANNEL_DETAILS = 1;

    /**
     * Retrofit URL-encodes slug into the path, and a null slug makes building the request fail.
     * Null profile or user ids are simply omitted from the query.
     */
    @GET("/video-channels/{slug}")
    Call<APIVideoChannelResponse> getVideoChannelDetails(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                         @Path("slug") String slug,
                                                         @Query("country-id") int country_id,
                                                         @Query("device-type") String device_type,
                                                         @Query("profile-id") @Nullable Integer profile_id,
                                                         @Query("user-id") @Nullable Integer user_id);


    int API_GET_VIDEO_DETAILS = 2;

    /**
     * Uses the /videos root rather than /video-channels, but sends the same headers and query
     * parameters as the channel lookup.
     */
    @GET("/videos/{slug}")
    Call<APIVideoDetailsResponse> getVideoDetails(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                  @Path("slug") String slug,
                                                  @Query("country-id") int country_id,
                                                  @Query("device-type") String device_type,
                                                  @Query("profile-id") @Nullable Integer profile_id,
                                                  @Query("user-id") @Nullable Integer user_id);


    int API_GET_VIDEOS_BY_PLAYLIST_ID = 3;

    /**
     * Two path segments select a channel and one of its playlists. country_id is a boxed Integer
     * here, so unlike the int-typed methods it can be null, in which case it is left out of the
     * query.
     */
    @GET("/video-channels/videos/{slug}/{playlist-id}")
    Call<APIPlayListResponse> getVideosByPlayList(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                  @Path("slug") String slug,
                                                  @Path("playlist-id") Integer playlist_id,
                                                  @Query("country-id") Integer country_id,
                                                  @Query("device-type") String device_type,
                                                  @Query("page") Integer page,
                                                  @Query("page-size") Integer page_size,
                                                  @Query("profile-id") @Nullable Integer profile_id);

    int API_GET_VIDEOS = 4;

    /**
     * Parses into the nested Videos type of APIVideoChannelResponse instead of the full channel. A
     * null page or page_size drops that paging parameter from the request.
     */
    @GET("/video-channels/videos/{slug}")
    Call<APIVideoChannelResponse.Videos> getVideos(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                  @Path("slug") String slug,
                                                  @Query("country-id") int country_id,
                                                  @Query("device-type") String device_type,
                                                  @Query("profile-id") @Nullable String profile_id,
                                                  @Query("page") Integer page,
                                                  @Query("page-size") Integer page_size);
}
