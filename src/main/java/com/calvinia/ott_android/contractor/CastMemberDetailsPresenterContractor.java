/*
 * Declares the contract for a cast member's page: the Presenter fetches the profile, the member's
 * movies, the member's TV shows and all of the member's contents, and the View has a display
 * callback for each.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;

public interface CastMemberDetailsPresenterContractor {

    interface Presenter{

        void getCastMemberProfile(Long castMemberId);
        void getCastMemberMovies(Long castMemberId,int page,int size);
        void getCastMemberTvShows(Long castMemberId,int page,int size);
        /**
         * Unlike the movie and TV-show queries, which take page and size, this one takes start and
         * limit plus an order and an interface language.
         */
        void getCastMemberAllContents(Long castMemberId,int start,int limit,String order,String interfaceLanguage);

    }

    interface View{

        /**
         * All four requests share this one error callback, and it receives only the Exception.
         */
        void onError(Exception ex);

        void displayData(APICastMemberResponse apiCastMemberResponse);

        void displayCastMemberMovies(APICastMemberContentResponse apiCastMemberContentResponse);

        void displayCastMemberTvShows(APICastMemberContentResponse apiCastMemberContentResponse);

        void displayContents(APICastMemberAllContentsResponse apiCastMemberAllContentsResponse);
    }
}
