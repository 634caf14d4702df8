/*
 * Declares the contract for loading all programs with no parameters; the View receives the program
 * list and a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIProgramsResponse;

import java.util.List;

public interface ProgramListPresenterContractor {
    interface Presenter{
        void retrieveAllPrograms();
    }

    interface View{
        void displayProgramListData(List<APIProgramsResponse> apiProgramsResponses, String requestTag);
    }
}
