/*
 * The presenter asks for the next voting time with a token, and the view receives it with an error
 * message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APIVotingTimeResponse;

public interface VotingTimePresenterContractor {
    interface Presenter{
        void getVotingTime(String token);
    }

    interface View{
        void displayVotingTime(APIVotingTimeResponse votingTimeInfo, String errorMsg);
    }
}
