/*
 * Declares one Retrofit endpoint that fetches a single TV episode by slug. It sends the API
 * version and authorization token as headers, and country, device type and optional profile and
 * user ids as query parameters.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TvEpisodeApiInterface {
    /**
     * Request code for this call. Other interfaces also start their numbering at 1, so the code
     * identifies a request only together with its interface.
     */
    int API_GET_TV_EPISODE_DETAILS = 1;

    @GET("/tv-episodes/{slug}")
    Call<APITvEpisodeResponse> getTvEpisodeDetails(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                   @Path("slug") String slug,
                                                   @Query("country-id") int country_id,
                                                   @Query("device-type") String device_type,
                                                   @Query("profile-id") @Nullable String profile_id,
                                                   @Query("user-id") @Nullable String user_id);

}
