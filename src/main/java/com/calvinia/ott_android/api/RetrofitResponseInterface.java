/*
 * Pair of Retrofit callbacks that report the outcome of a call, tagged with an integer apiId that
 * tells which request it was.
 */
package com.calvinia.ott_android.api;

import retrofit2.Call;
import retrofit2.Response;

public interface RetrofitResponseInterface<T> {

    void onRetrofitSuccess(Call<T> call, Response<T> response, int apiId);
    void onRetrofitFailed(Call<T> call, int apiId);
}
