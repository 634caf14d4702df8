/*
 * Declares Retrofit calls to page through the predefined problems and to report a problem for a
 * user. Each call carries the X-Api-Version and Authorization headers. The two reporting methods
 * post to the same user path and differ only in the body type they serialize.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIReportCustomProblemRequest;
import com.calvinia.ott_android.api.models.request.APIReportDefineProblemRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllProblemsResponse;
import com.calvinia.ott_android.api.models.response.APIProblemResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReportProblemApiInterface {
    int API_GET_DEFINE_PROBLEMS = 1;
    int API_POST_CREATE_CUSTOM_PROBLEM = 2;
    int API_POST_SUBMIT_DEFINE_PROBLEM = 3;

    /**
     * page and size are Strings, so a null value is left out of the query. The primitive ints used
     * by other interfaces are always sent.
     */
    @GET("/problems")
    Call<APIFindAllProblemsResponse> findAllDefineProblems(@Header("X-Api-Version") String version,
                                                           @Header("Authorization") String authHeader,
                                                           @Query("page") String page,
                                                           @Query("size") String size);

    @POST("/users/{user-id}/problems")
    Call<APIProblemResponse> createCustomProblem(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authHeader,
                                                 @Path("user-id") long userId,
                                                 @Body APIReportCustomProblemRequest body);

    /**
     * Same POST and path as createCustomProblem; only the class of the serialized body differs.
     */
    @POST("/users/{user-id}/problems")
    Call<APIProblemResponse> submitDefineProblem(@Header("X-Api-Version") String version,
                                                 @Header("Authorization") String authHeader,
                                                 @Path("user-id") long userId,
                                                 @Body APIReportDefineProblemRequest body);
}
