/*
 * Declares Retrofit endpoints that fetch contestants by round, by id, by competition, by season,
 * and for chat, followed by int codes for them. Only the round and single-contestant calls send an
 * Authorization header, and the caller supplies the header's full value.
 */
package lk.calvinia.deranareality.api.base;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIChatContestantsListResponse;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIContestantProfileResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ContestantApiInterface {

    /**
     * The round id fills the {round-id} segment, so roundID 3 requests /round/3/contestant with
     * the given token as Authorization.
     */
    @GET("/round/{round-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestants(
            @Header("Authorization") String token,
            @Path("round-id")Integer roundID);

    @GET("/contestant/{id}")
    Call<APIContestantProfileResponse> retrieveContestantById(
            @Header("Authorization") String token,
            @Path("id")Integer contestantID);

    @GET("/competition/{competition-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestantsByCompetition(
            @Path("competition-id")Integer competitionId);

    @GET("/season/{season-id}/contestant")
    Call<List<APIContestantListResponse>> retrieveContestantsBySeason(
            @Path("season-id")Integer seasonId);

    @GET("/chat/contestant")
    Call<List<APIChatContestantsListResponse>> retrieveChatContestants();

    /**
     * These codes are distinct only within this interface; the values 1 to 4 reappear in the other
     * API interfaces, so a code alone does not identify an endpoint.
     */
    int API_GET_ROUND_CONTESTANTS = 1;
    int API_GET_A_CONTESTANT_BY_ID = 2;
    int API_GET_COMPETITION_CONTESTANTS = 3;
    int API_GET_SEASON_CONTESTANTS = 4;
}
