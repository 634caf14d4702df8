/*
 * Declares the contract for loading a playlist's videos by account name, start and limit, width
 * and height, content ID and profile language; the View receives the playlist response with no
 * tag.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIPlayListResponse;

public interface PlayListPresenterContractor {
    interface Presenter{
        void getVideosByPlayList(String accountName, int start, int limit, int width, int height,
                                 Integer contentId, String profileLanguage);
    }

    interface View{
        void displayPlayListData(APIPlayListResponse playListResponse);
    }
}
