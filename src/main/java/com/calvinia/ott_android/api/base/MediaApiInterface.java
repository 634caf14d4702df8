/*
 * A GET of one season's media list, filtered by a mediaType query parameter and sent without any
 * headers; API_GET_SEASON_MEDIA is its request id.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APISeasonMediaResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MediaApiInterface {
    int API_GET_SEASON_MEDIA = 1;

    @GET("/season/{season-id}/media")
    Call<List<APISeasonMediaResponse>> getSeasonMedia(@Path("season-id") Integer seasonId,
                                                      @Query("mediaType") String mediaType);
}
