/*
 * Declares Retrofit endpoints for voting: listing enabled votes, posting a user's vote, reading a
 * voter's record, looking up a voter id for a round, and fetching the next voting time. Every
 * method is authorized only by the Authorization header. Unlike the content interfaces, none sends
 * an X-Api-Version header.
 */
package com.calvinia.ott_android.api.base;

import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.response.APIVoteResponse;
import com.calvinia.ott_android.api.models.response.APIVoteStatusResponse;
import com.calvinia.ott_android.api.models.response.APIVoterIdResponse;
import com.calvinia.ott_android.api.models.response.APIVotingTimeResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoteApiInterface {

    int API_GET_VOTE_INFO = 1;
    /**
     * The response is a JSON list, so it parses into a List of status objects rather than a single
     * wrapper.
     */
    @GET("/vote/enabled")
    Call<List<APIVoteStatusResponse>> retrieveCurrentVotingStatus(@Header("Authorization") String user_token);

    int API_POST_ADD_VOTE = 2;
    /**
     * Retrofit's configured converter serializes addVoteRequest into the POST body.
     */
    @POST("/vote/user")
    Call<APIVoteResponse> addAnUserVote(@Header("Authorization") String user_token,
                                        @Body APIAddVoteRequest addVoteRequest);

    int API_GET_VOTE_STATUS = 3;
    /**
     * Parses into APIVoteResponse, the same type addAnUserVote returns. Retrofit rejects a null
     * voter_id because it fills a path segment.
     */
    @GET("/vote/user/{voter-id}")
    Call<APIVoteResponse> retrieveVotingInfoUfTheUser(@Header("Authorization") String user_token,
                                                      @Path("voter-id") Integer voter_id);

    int API_GET_VOTER_ID = 4;
    @GET("/vote/info/{round-id}")
    Call<APIVoterIdResponse> retrieveVoterID(@Header("Authorization") String user_token,
                                             @Path("round-id") Integer round_id);

    int API_VOTING_TIME = 5;
    @GET("/vote/next-voting")
    Call<APIVotingTimeResponse> nextVotingEnableTime(@Header("Authorization") String user_token);

}
