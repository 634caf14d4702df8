/*
 * The presenter loads one program by id, and the view receives that program's
 * APIProgramDetailsResponse with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;

public interface ProgramSeasonPresenterContractor {

    interface Presenter{
        void retrieveProgramById(Integer programId);
    }

    interface View{
        void displayProgramSeasonData(APIProgramDetailsResponse programData,
                                      String errorMsg);
    }

}
