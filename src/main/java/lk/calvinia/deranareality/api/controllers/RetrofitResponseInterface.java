/*
 * Callback pair used by RetrofitResponseController; request_id echoes the id passed to
 * executeCall, so one listener can route the results of several requests.
 */
package lk.calvinia.deranareality.api.controllers;

import retrofit2.Call;
import retrofit2.Response;

public interface RetrofitResponseInterface<T> {
    void onRetrofitFailed(Call<T> call, int request_id);
    void onRetrofitSuccess(Call<T> returnedCall, Response<T> response, int request_id);
}
