/*
 * Declares one header-free Retrofit GET that fetches a season's details by an id placed in the
 * path, which must not be null.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APISeasonDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SeasonApiInterface {
    int API_GET_SEASON_BY_ID = 1;

    @GET("/season/{id}")
    Call<APISeasonDetailsResponse> retrieveSeasonById(@Path("id") Integer seasonId);
}
