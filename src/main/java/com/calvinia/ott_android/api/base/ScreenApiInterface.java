package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In getScreenData, screenId and profileId are nullable, and so is screenId in
 * getSingleScreenData. A null leaves that query parameter out of the URL. The int parameters are
 * always sent.
 */
public interface ScreenApiInterface {
    int API_GET_ALL_SCREEN_DATA = 1;
    int API_GET_SINGLE_SCREEN_DATA = 2;

    /**
     * Numbered after the two screen-data calls. getMenuBar takes no paging, country or device
     * parameters.
     */
    int API_GET_MENU = 3;

    /**
     * function to get all the screen data
     *
     * @param country     country Id
     * @param limit       tile limit
     * @param os          device os
     * @param page        page number
     * @param contentSize number of contents
     * @return API screen Response
     */
    @GET("/screens/")
    Call<APIScreenResponse> getScreenData(@Header("X-Api-Version") String version,
                                          @Header("Authorization") String authHeader,
                                          @Query("country-id") int country, @Query("limit") int limit,
                                          @Query("device-type") String os, @Query("page") int page,
                                          @Query("content-size") int contentSize,
                                          @Query("screen-id") @Nullable String screenId,
                                          @Query("profile-id") @Nullable Long profileId);

    /**
     * function to get the details of a single screen
     *
     * @param profileId profile Id
     * @param country   country Id
     * @param limit     tile limit
     * @param os        device os
     * @param p         page number
     * @return API Screen Response
     */
    @GET("/screens/{profile-id}")
    Call<APIScreenResponse> getSingleScreenData(@Header("X-Api-Version") String version,
                                                @Header("Authorization") String authHeader,
                                                @Path("profile-id") int profileId,
                                                @Query("country-id") int country, @Query("limit") int limit,
                                                @Query("page") int p, @Query("device-type") String os,
                                                @Query("screen-id") @Nullable String screenId);

    /**
     * function to get the side menu bar data
     * @return API menu bar responsed
     */
    @GET("/screens/menu-bar/")
    Call<List<APIScreenMenuResponse>> getMenuBar(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authHeader);

}
