/*
 * Declares the contract for loading chat contestants: the Presenter request takes no parameters,
 * and the View callback receives the resulting list with a String tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIChatContestantsListResponse;

import java.util.List;

public interface ChatContestantsPresenterContractor {

    interface Presenter{
        void retrieveChatContestants();
    }

    interface View{
        void displayChatContestantData(List<APIChatContestantsListResponse> responses, String requestTag);
    }
}
