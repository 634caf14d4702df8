/*
 * The presenter takes only a season id, so the mediaType query that
 * MediaApiInterface.getSeasonMedia also takes is not supplied by the caller.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APISeasonMediaResponse;

public interface SeasonMediaPresenterContractor {

    interface Presenter{
        void getSeasonMedia(Integer seasonID);
    }

    interface View{
        void displayMedia(List<APISeasonMediaResponse> mediaData, String errorMsg);
    }

}
