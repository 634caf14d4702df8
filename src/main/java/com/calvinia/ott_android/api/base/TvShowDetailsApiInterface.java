/*
 * Declares the Retrofit endpoints behind a TV show's detail view: the show itself, its paged
 * episode list, related shows matched by keyword ids, and a paged episode list for one season.
 * Each method returns an unexecuted Call that carries the API version and authorization headers.
 * The int constants are request codes that tag which of these calls a response belongs to.
 * Numbering restarts at 1 in each interface, so a code is unambiguous only alongside its
 * interface.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TvShowDetailsApiInterface {
    int API_GET_TV_SHOW_DETAILS = 1;
    int API_GET_TV_EPISODES = 2;

    /**
     * The leading slash makes the path absolute, so Retrofit resolves it against the base URL's
     * host and drops any path the base URL has. Retrofit leaves a null profile_id or user_id out
     * of the query string rather than sending an empty value.
     */
    @GET("/tv-shows/{slug}")
    Call<APITvShowResponse> getTvShowDetails(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                             @Path("slug") String slug,
                                             @Query("country-id") int country_id,
                                             @Query("device-type") String device_type,
                                             @Query("profile-id") @Nullable String profile_id,
                                             @Query("user-id") @Nullable String user_id);

    /**
     * Parses into the nested Episodes type of APITvShowResponse rather than the whole show. page
     * and page_size are boxed, so passing null omits them from the query.
     */
    @GET("/tv-shows/tv-episodes/{slug}")
    Call<APITvShowResponse.Episodes> getTvEpisodes(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                   @Path("slug") String slug,
                                                   @Query("country-id") int country_id,
                                                   @Query("device-type") String device_type,
                                                   @Query("profile-id") @Nullable String profile_id,
                                                   @Query("page") Integer page,
                                                   @Query("page-size") Integer page_size);

    int API_GET_RELATED_TV_SHOWS = 3;
    /**
     * keywords is a list, so Retrofit emits one keywords parameter per element. For example, [4,
     * 9] becomes keywords=4&keywords=9, and an empty list adds none. country_id is a Long here,
     * unlike the int used by getTvShowDetails.
     */
    @GET("/tv-shows/related-tv-shows")
    Call<APIRelatedContentsResponse> getTvShowRelatedContents(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                                       @Query("country-id") Long country_id,
                                                       @Query("device-type") String device_type,
                                                       @Query("keywords") ArrayList<Long> keywords,
                                                       @Query("page") Integer page,
                                                       @Query("page-size") Integer page_size,
                                                       @Query("profile-id") @Nullable String profile_id);

    int API_GET_TV_EPISODE_BY_SEASON = 4;
    /**
     * Both slug and season_id go into the path, and Retrofit rejects a null path value when
     * building the request. profile_id is an Integer here but a String in the other methods of
     * this interface.
     */
    @GET("/tv-shows/tv-episodes/{slug}/{season-id}")
    Call<APISeasonResponse> getEpisodeBySeason(@Header("X-Api-Version") String api_version, @Header("Authorization") String user_token,
                                               @Path("slug") String slug,
                                               @Path("season-id") Integer season_id,
                                               @Query("country-id") Integer country_id,
                                               @Query("device-type") String device_type,
                                               @Query("page") Integer page,
                                               @Query("page-size") Integer page_size,
                                               @Query("profile-id") @Nullable Integer profile_id);
}
