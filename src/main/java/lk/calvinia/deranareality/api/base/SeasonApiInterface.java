/*
 * A single Retrofit endpoint fetches one season's details by id in the path, with no auth header;
 * code 1 tags it.
 */
package lk.calvinia.deranareality.api.base;

import lk.calvinia.deranareality.api.model.response.APISeasonDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SeasonApiInterface {
    @GET("/season/{id}")
    Call<APISeasonDetailsResponse> retrieveSeasonById(@Path("id") Integer seasonId);

    int API_GET_SEASON_BY_ID = 1;
}
