/*
 * The presenter both reads a user's votes for a token and id and casts a vote. Each has its own
 * view callback, which returns an APIVoteResponse with an error message. Casting also takes a
 * ProgressDialog, and its callback receives a dialog and the APIAddVoteRequest again, so the view
 * can act on both the dialog and the submitted vote.
 */
package lk.calvinia.deranareality.api.contractor;

import android.app.ProgressDialog;

import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.response.APIVoteResponse;

public interface UserVotingPresenterContractor {
    interface Presenter{
        void retrieveVotingInfoUfTheUser(String token, Integer roundID);
        void addAnUserVote(ProgressDialog progressDialog,
                           String token,
                           APIAddVoteRequest voteRequest);
    }

    interface View{
        void displayRetrieveVoteData(APIVoteResponse voteData, String errorMsg);
        void displayAddVoteData(APIVoteResponse addVote,
                                String errorMsg,
                                ProgressDialog serverProgress,
                                APIAddVoteRequest addVoteReq);
    }

}
