/*
 * Declares the contract for loading one contestant's profile by Integer ID; the View receives the
 * profile response and a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIContestantProfileResponse;

public interface ContestantPagePresenterContractor {

    interface Presenter{
        void retrieveContestantById(Integer contestantId);
    }

    interface View{
         void displayContestantData(APIContestantProfileResponse apiContestantProfileResponse, String requestTag);
    }
}
