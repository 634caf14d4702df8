/*
 * Category endpoints: an authorized, paged GET of one category's contents, and a POST that sends a
 * list of category ids and receives a list of results.
 */
package com.calvinia.ott_android.api.base;

import androidx.annotation.Nullable;

import com.calvinia.ott_android.api.models.response.APICategoryResponse;
import com.calvinia.ott_android.api.models.response.APIRealityCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CategoryApiInterface {
    int API_GET_PAGINATED_CATEGORY_DATA_BY_CATEGORY_ID = 1;
    int API_GET_REALITY_CATEGORY_DATA_BY_CATEGORY_IDS = 2;

    /**
     * limit and page are boxed Integers, so a null value is left out of the query, as is a null
     * profile-id; category-id fills the path.
     */
    @GET("/categories/{category-id}")
    Call<APICategoryResponse> getCategoryContentData(@Header("X-Api-Version") String version,
                                         @Header("Authorization") String authorization,
                                         @Path("category-id") Long categoryId,
                                         @Query("limit") Integer limit,
                                         @Query("device-type") String deviceType,
                                         @Query("page") Integer page,
                                         @Nullable @Query("profile-id") String profileId);

    /**
     * Sends no Authorization header. The id list becomes the request body through Retrofit's
     * configured converter, and the response is a list of category results.
     */
    @POST("/screen/category")
    Call<List<APIRealityCategoryResponse>> getRealityCategoryData(@Header("X-Api-Version") String version,
                                                                  @Body ArrayList<Integer> categoryId);
}
