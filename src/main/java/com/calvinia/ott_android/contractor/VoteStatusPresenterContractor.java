/*
 * A Presenter requests vote status with only a token, and its View receives a list of vote status
 * responses and a message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIVoteStatusResponse;

import java.util.List;

public interface VoteStatusPresenterContractor {
    interface Presenter {
        void getVoteStatus(String token);
    }

    interface View {
        void displayVoteStatus(List<APIVoteStatusResponse> apiVoteStatusResponse, String message);
    }
}
