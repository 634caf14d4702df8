/*
 * The presenter looks up a voter id from a token and a round id, and the view receives it with an
 * error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APIVoterIdResponse;

public interface VoterIdPresenterContractor {

    interface Presenter{
        void getVoterId(String token, Integer roundId);
    }

    interface View{
        void displayVoterIdData(APIVoterIdResponse voterIdData, String errorMsg);
    }

}
