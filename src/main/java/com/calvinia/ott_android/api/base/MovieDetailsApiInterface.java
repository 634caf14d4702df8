/*
 * Movie endpoints: the details of one movie by slug, and a paged list of related movies chosen by
 * content id and keywords. Both send the API version and Authorization headers and accept an
 * optional profile id.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MovieDetailsApiInterface {
    int API_GET_MOVIE_DETAILS = 1;
    int API_GET_RELATED_MOVIE = 2;

    /**
     * slug fills the path. country-id is a primitive int and always sent, while null profile-id
     * and user-id strings are left out of the query.
     */
    @GET("/movies/{slug}")
    Call<APIMovieResponse> getMovieDetails(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authorization,
                                           @Path("slug") String slug,
                                           @Query("country-id") int countryId,
                                           @Query("device-type") String deviceType,
                                           @Nullable @Query("profile-id") String profileId,
                                           @Nullable @Query("user-id") String userId);

    /**
     * Retrofit expands the keywords list into repeated parameters, for example [4, 9] gives
     * keywords=4&keywords=9. Here country-id is a boxed Long, so a null value is left out, unlike
     * the int in getMovieDetails.
     */
    @GET("/movies/related-movies")
    Call<APIRelatedContentsResponse> getMovieRelatedContents(@Header("X-Api-Version") String version,
                                                             @Header("Authorization") String authorization,
                                                             @Query("country-id") Long countryId,
                                                             @Query("device-type") String deviceType,
                                                             @Query("content-id") Long contentId,
                                                             @Query("keywords") ArrayList<Long> keywords,
                                                             @Query("page") Integer page,
                                                             @Query("page-size") Integer pageSize,
                                                             @Nullable @Query("profile-id") String profileId);

}
