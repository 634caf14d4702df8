/*
 * The presenter checks voting status with a token, and the view receives a list of
 * APIVoteStatusResponse with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIVoteStatusResponse;

public interface VoteStatusPresenterContractor {
    interface Presenter{
        void getVoteStatus(String token);
    }

    interface View{
        void displayVoteStatus(List<APIVoteStatusResponse> voteStatusData, String errorMsg);
    }
}
