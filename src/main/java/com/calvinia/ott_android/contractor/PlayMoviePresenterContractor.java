package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;

import java.util.ArrayList;

/*
 * Presenter Interface for the Play Movie
 */
public interface PlayMoviePresenterContractor {

    /**
     * final on interface parameters is not part of the signature, so implementations may omit it.
     */
    interface Presenter {
        /*
            * Method to request movie details
            * @param movieId   - movie id
            * @param profileId - profile id
            * @param loginType - login type
         */
        void requestMovieDetails( String movieId, final int profileId, final String loginType,final String interfaceLanguage);
        /**
         * profileId is a Long here but an int in requestMovieDetails, so only this call can
         * receive null.
         */
        void getMovieRelatedContents(ArrayList<Long> genreList,Long profileId,String loginType,String interfaceLanguage);
    }

    interface View{
        /**
         * interfaceLanguage is handed back to the view together with the response.
         */
        void displayData(APIMovieResponse movieResponse,String requestTag,String interfaceLanguage);
        void displayRelatedContents(APIRelatedContentsResponse relatedContentsResponse);
        /**
         * This has the same signature as notifyUi in MoviesAdapterPresenterContractor.View, so one
         * implementing class would share a single body for both.
         */
        void notifyUi(APIWatchListResponse watchListResponse);
    }
}
