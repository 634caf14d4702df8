/*
 * Contestant lookups by round, by contestant id, by competition and by season, plus the contestant
 * list for chat. Only the round and id lookups send an Authorization header, and none sends the
 * API version header.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.response.APIChatContestantsListResponse;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APIContestantProfileResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ContestantApiInterface {
    int API_GET_ROUND_CONTESTANTS = 1;
    int API_GET_A_CONTESTANT_BY_ID = 2;
    int API_GET_COMPETITION_CONTESTANTS = 3;
    int API_GET_SEASON_CONTESTANTS = 4;

    /**
     * round_id fills the path, for example 3 gives /round/3/contestant; the result is a list.
     */
    @GET("/round/{round-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestants(@Header("Authorization") String authorization,
                                                              @Path("round-id") Integer round_id);

    /**
     * Returns a single profile object rather than a list.
     */
    @GET("/contestant/{id}")
    Call<APIContestantProfileResponse> retrieveContestantById(@Header("Authorization") String authorization,
                                                              @Path("id") Integer id);

    /**
     * Sends no headers; only the competition id in the path selects the result.
     */
    @GET("/competition/{competition-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestantsByCompetition(@Path("competition-id") Integer competitionId);

    @GET("/season/{season-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestantsBySeason(@Path("season-id") Integer seasonId);

    /**
     * Takes no parameters, so every call requests the same fixed path.
     */
    @GET("/chat/contestant")
    Call<List<APIChatContestantsListResponse>> retrieveChatContestants();
}
