/*
 * Retrofit declaration of one authorized GET that fetches a live channel by slug for a country,
 * date and device type, optionally for a profile and user.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveChannelApiInterface {
    int API_GET_LIVE_CHANNEL_DETAILS = 1;
    /**
     * country-id is a primitive int and is always sent. profile-id and user-id are nullable boxed
     * Integers that Retrofit leaves out when null. date is sent as the string the caller gives.
     */
    @GET("/live-channels/{slug}")
    Call<APILiveChannelResponse> getLiveChannelDetails(@Header("X-Api-Version") String apiVersion,
                                                       @Header("Authorization") String authorization,
                                                       @Path("slug") String slug,
                                                       @Query("country-id") int countryId,
                                                       @Query("date") String date,
                                                       @Query("device-type") String deviceType,
                                                       @Nullable @Query("profile-id") Integer profileId,
                                                       @Nullable @Query("user-id") Integer userId);
}
