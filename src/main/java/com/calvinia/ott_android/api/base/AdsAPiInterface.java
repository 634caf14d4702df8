/*
 * Retrofit declaration of the ad-serving GET request. API_GET_ADS is its numeric request id; ids
 * restart at 1 in each interface, so they only tell apart requests within one interface.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APIAdsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AdsAPiInterface {
    int API_GET_ADS = 1;

    /**
     * Sends two headers and six query parameters; age and contentDuration are primitive ints, so
     * they are always in the query.
     */
    @GET("/serveAds")
    Call<APIAdsResponse> getAdsUrl(
            @Header("X-Api-Version") String xApiVersion,
            @Header("Authorization") String authorization,
            @Query("contentId") Long contentId,
            @Query("cuePoint") String cuePoint,
            @Query("age") int age,
            @Query("gender") String gender,
            @Query("userId") Long userId,
            @Query("contentDuration") int contentDuration
    );
}
