/*
 * Declares two header-free Retrofit GET calls: one lists all programs, the other fetches one
 * program by an id placed in the path, which must not be null.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;
import com.calvinia.ott_android.api.models.response.APIProgramsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProgramApiInterface {
    int API_GET_ALL_PROGRAMS = 1;
    int API_GET_PROGRAM_BY_ID = 2;

    @GET("/program")
    Call<List<APIProgramsResponse>> retrieveAllPrograms();

    @GET("/program/{id}")
    Call<APIProgramDetailsResponse> retrieveProgramById(@Path("id") Integer programId);
}
