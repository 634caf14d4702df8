/*
 * The presenter loads every program with no arguments, and the view receives the
 * APIProgramsResponse list with an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIProgramsResponse;

public interface ProgramListPresenterContractor {

    interface Presenter{
        void retrieveAllPrograms();
    }

    interface View{
        void displayProgramListData(List<APIProgramsResponse> programList,
                                    String errorMsg);
    }

}
