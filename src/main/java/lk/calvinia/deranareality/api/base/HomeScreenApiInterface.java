/*
 * Retrofit endpoints for home screen content: slider graphics and categories, each looked up by
 * the same screen id path segment, with no auth header.
 */
package lk.calvinia.deranareality.api.base;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APICategoryResponse;
import lk.calvinia.deranareality.api.model.response.APISliderResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HomeScreenApiInterface {
    @GET("/screen/{screen-id}/slider-graphic")
    Call<List<APISliderResponse>> retrieveSliderGraphics (@Path("screen-id")Integer screenId);

    @GET("/screen/{screen-id}/category")
    Call<List<APICategoryResponse>> retrieveCategories(@Path("screen-id")Integer screenId);

    /**
     * Codes 1 and 2 tag these two calls and repeat values used by other interfaces.
     */
    int API_GET_SLIDER = 1;
    int API_GET_CATEGORY = 2;

}
