/*
 * Declares the contract for getting a new token. The Presenter takes an Android ProgressDialog and
 * a vote request along with the token request, and the View callback receives both back with the
 * token response and a tracker ID.
 */
package com.calvinia.ott_android.contractor;

import android.app.ProgressDialog;

import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.request.APINewTokenRequest;
import com.calvinia.ott_android.api.models.response.APITokenResponse;

public interface NewTokenPresenterContractor {

    interface Presenter{
        void retrieveNewToken(APINewTokenRequest newTokenRequest, ProgressDialog progressDialog, APIAddVoteRequest apiAddVoteRequest);
    }

    interface View{

        void displayNewToken(APITokenResponse tokenResponse, String trackerId, ProgressDialog progressDialog, APIAddVoteRequest apiAddVoteRequest);
    }
}
