/*
 * A Presenter requests a voter id by token and Integer id, and its View receives the voter id
 * response and a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIVoterIdResponse;

public interface VoterIdPresenterContractor {
    interface Presenter {
        void getVoterId(String token, Integer id);
    }

    interface View {
        void displayVoterIdData(APIVoterIdResponse apiVoterIdResponse, String statusMessage);
    }
}
