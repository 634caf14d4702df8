/*
 * Runs a Retrofit call asynchronously and reports its outcome to a RetrofitResponseInterface,
 * tagged with the caller's request_id so one listener can tell several requests apart. Both a
 * response and a network failure go through createValidResponse to onRetrofitSuccess.
 * onRetrofitFailed is called only when onRetrofitSuccess throws.
 */
package lk.calvinia.deranareality.api.controllers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitResponseController {

    public static <T> boolean executeCall(Call<T> call, RetrofitResponseInterface rri, int request_id){
        if(call!=null && rri!=null){
            try {
              call.enqueue(new Callback<T>() {
                  @Override
                  public void onResponse(Call<T> c, Response<T> response) {
                      createValidResponse(c, response, rri, request_id);
                  }
                  @Override
                  public void onFailure(Call<T> c, Throwable t) {
                      // A network failure reaches onRetrofitSuccess with a null response, so
                      // listeners must check response before reading it.
                      createValidResponse(c, null, rri, request_id);
                  }
              });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    private static <T> void createValidResponse(Call<T> c, Response<T> response, RetrofitResponseInterface rri, int request_id){
        if(rri!=null){
            try {
                rri.onRetrofitSuccess(c,response,request_id);
            }catch (Exception e){
                e.printStackTrace();
                if(rri!=null){
                    rri.onRetrofitFailed(c,request_id);
                }
            }
        }
    }
}
