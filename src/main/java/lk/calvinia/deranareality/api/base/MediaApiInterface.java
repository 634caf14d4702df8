/*
 * A single Retrofit endpoint lists a season's media, filtered by a mediaType query parameter.
 */
package lk.calvinia.deranareality.api.base;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APISeasonMediaResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MediaApiInterface {
    /**
     * Season 5 with mediaType "X" requests /season/5/media?mediaType=X.
     */
    @GET("/season/{season-id}/media")
    Call<List<APISeasonMediaResponse>> getSeasonMedia(@Path("season-id") Integer seasonID,
                                                      @Query("mediaType") String mediaType);

    int API_GET_SEASON_MEDIA = 1;
}
