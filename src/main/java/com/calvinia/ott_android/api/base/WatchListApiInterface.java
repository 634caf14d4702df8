/*
 * Declares Retrofit endpoints to add to, read and remove from one profile's watch list, each
 * addressed by the profile id in its path. All three return APIWatchListResponse, so callers tell
 * the operations apart by the request-code constants rather than by the response type.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WatchListApiInterface {

    int API_POST_ADD_TO_WATCH_LIST = 1;

    /**
     * POST and GET share this path, so the HTTP method alone decides whether the body's item is
     * added or the list is read.
     */
    @POST("/profiles/{profile-id}/watchlist")
    Call<APIWatchListResponse> addToWatchList(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                              @Path("profile-id") Long profile_id,
                                              @Body APIWatchListRequest body);

    int API_GET_WATCH_LIST = 2;

    /**
     * Only the read takes country-id and device-type queries. A null Integer country_id is omitted
     * from the query.
     */
    @GET("/profiles/{profile-id}/watchlist")
    Call<APIWatchListResponse> getWatchList(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                            @Path("profile-id") Long profile_id,
                                            @Query("country-id") Integer country_id,
                                            @Query("device-type") String device_type);

    int API_REMOVE_WATCH_LIST = 3;

    /**
     * Removal needs the watch-list item id, which is separate from the profile id, plus a
     * content-type query. A null Long in either path segment makes Retrofit reject the request.
     */
    @DELETE("/profiles/{profile-id}/watchlist/{watchlist-item-id}")
    Call<APIWatchListResponse> removeFromWatchList(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                   @Path("profile-id") Long profile_id,
                                                   @Path("watchlist-item-id") Long watchlist_item_id,
                                                   @Query("content-type") String content_type);
}
