/*
 * A Presenter fetches videos by token, page, channel id, id and language, and its View receives
 * the nested Videos part of a channel response.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;

public interface VideosPresenterContractor {
    interface Presenter {
        void getVideos(String apiToken, int page, int channelId, int id,String lang);
    }

    interface View {
        void displayVideosData(APIVideoChannelResponse.Videos videosInfo);
    }
}
