/*
 * Declares the contract for loading one program's details by Integer ID; the View receives the
 * details response and a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;

public interface ProgramSeasonPresenterContractor {
    interface Presenter{
        void retrieveProgramById(Integer programId);
    }

    interface View{
        void displayProgramSeasonData(APIProgramDetailsResponse apiProgramDetailsResponse, String requestTag);
    }
}
