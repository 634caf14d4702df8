/*
 * Two paged GETs, one for notifications and one for coming-soon items. Both send the API version
 * and Authorization headers and pass username, page and size as string query parameters.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APIComingSoonResponse;
import com.calvinia.ott_android.api.models.response.APINotificationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface NotificationsAPiInterface {
    int API_GET_NOTIFICATIONS = 1;
    int API_GET_COMING_SOON = 2;

    /**
     * page and size are Strings, so the caller formats the numbers, for example "0" and "20". The
     * key is "size", not "page-size" as in the other interfaces. Returns a list.
     */
    @GET("/notifications")
    Call<List<APINotificationResponse>> getNotifications(
            @Header("X-Api-Version") String xApiVersion,
            @Header("Authorization") String authorization,
            @Query("username") String user,
            @Query("page") String page,
            @Query("size") String size

    );
    /**
     * Same parameters as getNotifications, but it returns one response object rather than a list.
     */
    @GET("/comingsoon")
    Call<APIComingSoonResponse> getComingSoon(
            @Header("X-Api-Version") String xApiVersion,
            @Header("Authorization") String authorization,
            @Query("username") String user,
            @Query("page") String page,
            @Query("size") String size
    );
}
