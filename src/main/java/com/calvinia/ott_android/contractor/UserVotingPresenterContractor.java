/*
 * The View displays vote responses both for retrieval and for adding a vote. The add-vote methods
 * on both sides take an Android ProgressDialog and the add-vote request, so the same dialog and
 * request can pass from the Presenter call to the View callback.
 */
package com.calvinia.ott_android.contractor;

import android.app.ProgressDialog;

import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.response.APIVoteResponse;

public interface UserVotingPresenterContractor {
    interface View {
        void displayRetrieveVoteData(APIVoteResponse apiVoteResponse, String statusMessage);

        void displayAddVoteData(APIVoteResponse apiVoteResponse, String statusMessage, ProgressDialog progressDialog, APIAddVoteRequest apiAddVoteRequest);
    }

    interface Presenter {
        void retrieveVotingInfoUfTheUser(String apiToken, Integer votingUserId);

        void addAnUserVote(ProgressDialog progress, String token, APIAddVoteRequest addVoteRequest);
    }
}
