/*
 * The presenter fetches chat contestants with no arguments. The view receives the list type that
 * ContestantApiInterface.retrieveChatContestants returns, plus an error message.
 */
package lk.calvinia.deranareality.api.contractor;

import java.util.List;

import lk.calvinia.deranareality.api.model.response.APIChatContestantsListResponse;

public interface ChatContestantsPresenterContractor {
    interface Presenter{
        void retrieveChatContestants();
    }

    interface View{
        void displayChatContestantData(List<APIChatContestantsListResponse> chatContestantsData,
                                       String errorMsg);
    }
}
