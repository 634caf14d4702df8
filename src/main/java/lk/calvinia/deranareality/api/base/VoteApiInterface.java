/*
 * Retrofit endpoints for voting: look up voter info for a round, read a voter's votes, cast a
 * vote, list the enabled votings, and ask when voting next opens. Every call sends the caller's
 * token in the Authorization header.
 */
package lk.calvinia.deranareality.api.base;

import java.util.List;

import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.response.APIVoteResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteStatusResponse;
import lk.calvinia.deranareality.api.model.response.APIVoterIdResponse;
import lk.calvinia.deranareality.api.model.response.APIVotingTimeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoteApiInterface {

    @GET("/vote/info/{round-id}")
    Call<APIVoterIdResponse> retrieveVoterID(
            @Header("Authorization") String token,
            @Path("round-id") Integer roundId);

    /**
     * The integer fills the {voter-id} segment, whatever the parameter is named, so the value
     * passed lands in the voter-id position of /vote/user/{voter-id}.
     */
    @GET("/vote/user/{voter-id}")
    Call<APIVoteResponse> retrieveVotingInfoUfTheUser(
            @Header("Authorization") String token,
            @Path("voter-id") Integer roundId);

    /**
     * Reading votes and casting a vote both return APIVoteResponse, so one parser serves both.
     */
    @POST("/vote/user")
    Call<APIVoteResponse> addAnUserVote(
            @Header("Authorization") String token,
            @Body APIAddVoteRequest addVoteRequest);

    @GET("/vote/enabled")
    Call<List<APIVoteStatusResponse>> retrieveCurrentVotingStatus(
            @Header("Authorization") String token);

    @GET("/vote/next-voting")
    Call<APIVotingTimeResponse> nextVotingEnableTime(
            @Header("Authorization") String token);

    /**
     * The codes do not follow declaration order; API_GET_VOTER_ID is 4 while the endpoint declared
     * first has no code named for it.
     */
    int API_GET_VOTE_INFO = 1;
    int API_POST_ADD_VOTE = 2;
    int API_GET_VOTE_STATUS = 3;
    int API_GET_VOTER_ID = 4;
    int API_VOTING_TIME = 5;
}
