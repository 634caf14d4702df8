/*
 * Retrofit endpoints that list all programs or fetch one program's details by id; neither sends an
 * auth header.
 */
package lk.calvinia.deranareality.api.base;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;
import lk.calvinia.deranareality.api.model.response.APIProgramsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProgramApiInterface {

    @GET("/program")
    Call<List<APIProgramsResponse>> retrieveAllPrograms();

    /**
     * The id fills {id}, so programId 7 requests /program/7.
     */
    @GET("/program/{id}")
    Call<APIProgramDetailsResponse> retrieveProgramById(@Path("id") Integer programId);

    int API_GET_ALL_PROGRAMS = 1;
    int API_GET_PROGRAM_BY_ID = 2;
}
