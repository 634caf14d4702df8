/*
 * Runs a Retrofit call asynchronously and funnels every outcome into one
 * RetrofitResponseInterface, tagged with the caller's request code. executeCall enqueues the call.
 * A delivered response and a network failure both go through createValidResponse, the failure with
 * a null response. createValidResponse calls onRetrofitSuccess and falls back to onRetrofitFailed
 * only when that handler throws.
 */
package com.calvinia.ott_android.api.controllers;

import com.calvinia.ott_android.api.RetrofitResponseInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitResponseController {
    /**
     * Call :- Retrofit Call
     * rri :- RetrofitResponseInterface
     * request_id :- Request Code (Used to differentiate the origin of the response)
     **/
    public static <T> boolean executeCall(final Call<T> call, final RetrofitResponseInterface rri, final int request_id) {
        // With no call to run or no receiver to notify, nothing is enqueued.
        if (call == null || rri == null)
            return false;

        try {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    createValidResponse(call, response, rri, request_id);
                }

                @Override
                public void onFailure(Call<T> call, Throwable throwable) {
                    // A failure is reported through onRetrofitSuccess with a null response, so
                    // handlers must null-check response before reading it.
                    createValidResponse(call, null, rri, request_id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false even after a successful enqueue, so the return value does not show whether
        // the call started.
        return false;
    }

    /**
     * Also handles non-2xx replies, since Retrofit delivers those through onResponse. The handler
     * sees them as a non-null response that it must inspect itself.
     */
    public static <T> void createValidResponse(Call<T> call, Response<T> response, RetrofitResponseInterface rri, int request_id) {
        if (rri != null)
            try {
                rri.onRetrofitSuccess(call, response, request_id);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when onRetrofitSuccess throws. The exception is printed, and the
                // request code is passed on so the receiver can tell which call broke.
                if (rri != null) {
                    rri.onRetrofitFailed(call, request_id);
                }
            }

    }

}
