/*
 * Declares the search endpoints: top searches, free-text search across contents, and search scoped
 * to one content item. All four methods send the X-Api-Version and Authorization headers. Every
 * filter is a boxed type, so a null filter is simply left out of the query string. Search terms
 * and content identifiers go into the URL path, where Retrofit URL-encodes them and rejects null.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.api.models.response.APISearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchApiInterface {
    /**
     * Numbered 1 to 3; the same numbers carry other meanings in the other interfaces of this
     * package.
     */
    int API_GET_SEARCH_CONTENTS = 1;
    int API_GET_SEARCH_BY_CONTENT = 2;
    int API_GET_TOP_SEARCH = 3;

    @GET("/contents/top-searches")
    Call<APISearchResponse> getTopSearches(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Query("deviceType") String deviceType,
                                           @Query("limit") Integer limit,
                                           @Query("maturityRating") String maturityRating,
                                           @Query("page") Integer page,
                                           @Query("countryId") Long countryId);

    /**
     * The query names are camelCase here (countryId, deviceType, maturityRating), unlike the
     * hyphenated names in the screen and payment calls. They are sent exactly as written.
     */
    @GET("/contents/{search-term}")
    Call<APISearchResponse> searchContents(@Header("X-Api-Version") String version,
                                           @Header("Authorization") String authHeader,
                                           @Path("search-term") String searchTerm,
                                           @Query("countryId") Long countryId,
                                           @Query("deviceType") String deviceType,
                                           @Query("maturityRating") String maturityRating,
                                           @Query("page") Integer page,
                                           @Query("limit") Integer limit);

    /**
     * Path values are matched to placeholders by name, so declaring the search term first does not
     * move it in the URL. For example, term rain, type A and id 42 give
     * /contents-details/A/42/searches/rain.
     */
    @GET("/contents-details/{content-type}/{content-id}/searches/{search-term}")
    Call<APISearchByContentResponse> searchContentsById(@Header("X-Api-Version") String version,
                                                        @Header("Authorization") String authHeader,
                                                        @Path("search-term") String searchTerm,
                                                        @Path("content-type") String contentType,
                                                        @Path("content-id") Long contentId,
                                                        @Query("deviceType") String deviceType,
                                                        @Query("limit") Integer limit,
                                                        @Query("maturityRating") String maturityRating,
                                                        @Query("page") Integer page,
                                                        @Query("countryId") Long countryId);

    /**
     * Uses the same path as searchContentsById but never sends maturityRating or countryId. Its
     * only query filters are deviceType, limit and page.
     */
    @GET("/contents-details/{content-type}/{content-id}/searches/{search-term}")
    Call<APISearchByContentResponse> searchContentsByOnlyId(@Header("X-Api-Version") String version,
                                                            @Header("Authorization") String authHeader,
                                                            @Path("search-term") String searchTerm,
                                                            @Path("content-type") String contentType,
                                                            @Path("content-id") Long contentId,
                                                            @Query("deviceType") String deviceType,
                                                            @Query("limit") Integer limit,
                                                            @Query("page") Integer page);
}
