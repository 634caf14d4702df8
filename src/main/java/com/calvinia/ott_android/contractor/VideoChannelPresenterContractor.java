/*
 * A Presenter offers two lookups: channel details by token, page, channel id and language, and
 * video details by token, int id, video id and language. The View has one display method for each,
 * and the channel one also receives the language.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;

public interface VideoChannelPresenterContractor {
    interface Presenter {
        void getVideoChannelDetails(String token, int page, Integer channelId,String language);

        void getVideoDetails(String token, int id ,Integer videoId,String language);
    }

    interface View {
        void displayData(APIVideoChannelResponse apiVideoChannelResponse, String statusMessage,String language);

        void displayVideoData(APIVideoDetailsResponse apiVideoDetailsResponse, String statusMessage);
    }
}
