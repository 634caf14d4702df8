/*
 * The presenter requests a fresh token given a refresh request, a ProgressDialog and an
 * APIAddVoteRequest. The view callback receives the token response and an error message along with
 * a dialog and a vote request of those same types. This lets an implementation carry an open
 * dialog and a pending vote through the token refresh to the view.
 */
package lk.calvinia.deranareality.api.contractor;

import android.app.ProgressDialog;

import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.request.APINewTokenRequest;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;

public interface NewTokenPresenterContractor {
    interface Presenter{
        void retrieveNewToken(APINewTokenRequest newTokenRequest,
                              ProgressDialog progressDialog,
                              APIAddVoteRequest voteRequest);
    }

    interface View{
        void displayNewToken(APITokenResponse newTokenData,
                             String errorMsg,
                             ProgressDialog serverProgress,
                             APIAddVoteRequest addVoteRequest);
    }
}
