/*
 * Declares the contract for listing all profiles. The View has three outcomes: the profile list,
 * an exception, or onServerIssue, which carries no details.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIFindAllResponse;

import java.util.List;

/*
 * Presenter interface for the find all profiles
 */
public interface FindAllProfilesPresenterContractor {
    interface Presenter{
        void findAllProfiles();
    }

    interface View{
        void displayData(List<APIFindAllResponse> findAllResponseList);

        void onError(Exception exception);

        void onServerIssue();
    }
}
