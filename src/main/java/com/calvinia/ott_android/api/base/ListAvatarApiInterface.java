/*
 * A single authorized GET that returns the avatar list as an ArrayList; API_LIST_AVATAR is its
 * request id.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APIAvatarResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ListAvatarApiInterface {
    int API_LIST_AVATAR = 1;

    @GET("/profiles/avatars")
    Call<ArrayList<APIAvatarResponse>> listAvatar(
            @Header("Authorization") String auth
    );

}
