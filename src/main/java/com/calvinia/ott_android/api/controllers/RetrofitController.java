/*
 * Wraps a single Retrofit instance that the constructor configures once; every caller of
 * getRetrofitEngine uses it to create API interfaces against the same server.
 */
package com.calvinia.ott_android.api.controllers;

import android.os.Handler;
import android.os.Looper;

import com.calvinia.ott_android.api.constants.APIConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit engine for one of the APIConstants base URLs. Every interface path is absolute,
 * so only the scheme, host and port of the base count. The system property "ott.api.url", when set,
 * points every base at that server instead. Callbacks run on the main thread, where the callers
 * touch their views.
 */
public class RetrofitController {
    private final Retrofit retrofit;

    public RetrofitController(String baseUrl) {
        // The same timeout, in seconds, bounds both connecting and each read.
        long timeout = APIConstants.API_RETROFIT_TIMEOUT.getLongValue();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        // resolve("/") drops any base path, so a base ending in /api/v1 keeps only scheme, host
        // and port; HttpUrl.get throws IllegalArgumentException on a malformed URL, so a bad
        // property or constant fails here.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(System.getProperty("ott.api.url", baseUrl)).resolve("/"))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofitEngine() {
        return retrofit;
    }
}
