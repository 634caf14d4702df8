/*
 * Declares the contract for fetching a TV show's episodes by show ID, season, start, limit and a
 * category string. The View receives only the nested Episodes part, with no tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APITvShowResponse;

/*
 *  Presenter interface for the episodes
 */
public interface EpisodeFragmentPresenterContractor{

    interface Presenter{
        void  getTvEpisodes(String tvShowId, int season, int start, int limit, String cat);
    }

    interface View{
        void displayData(APITvShowResponse.Episodes episodes);
    }
}
