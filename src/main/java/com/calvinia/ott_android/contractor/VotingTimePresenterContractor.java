/*
 * A Presenter requests voting time with a token, and its View receives the voting time response
 * and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIVotingTimeResponse;

public interface VotingTimePresenterContractor {
    interface Presenter {
        void getVotingTime(String token);
    }

    interface View {
        void displayVotingTime(APIVotingTimeResponse apiVotingTimeResponse, String statusMessage);
    }
}
