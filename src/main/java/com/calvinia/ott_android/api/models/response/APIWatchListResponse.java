/*
 * Gson model of a watch list split by content kind: movies, TV shows, videos, TV episodes, video
 * channels and live channels each map to their own WatchList page. Every page has a hasNextPage
 * flag and a list of Data items. Item fields use the Genre, Monetization and Poster models from
 * the common package, not the nested ones in APIVideoDetailsResponse.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.calvinia.ott_android.api.models.common.Genre;
import com.calvinia.ott_android.api.models.common.Monetization;
import com.calvinia.ott_android.api.models.common.Poster;

import java.util.List;

public class APIWatchListResponse {
    @SerializedName("movies")
    public WatchList movieData;
    @SerializedName("tv_shows")
    public WatchList tvShowData;
    @SerializedName("videos")
    public WatchList videoData;
    @SerializedName("tv_episodes")
    public WatchList tvEpisodeData;
    @SerializedName("video_channels")
    public WatchList videoChannelData;
    @SerializedName("live_channels")
    public WatchList liveChannelData;

    /**
     * Any of the six pages is null when the server omits its key, and dataList is null, not empty,
     * when data is missing.
     */
    public class WatchList {
        @SerializedName("has_next_page")
        public Boolean hasNextPage;

        @SerializedName("data")
        public List<Data> dataList;
    }

    /**
     * allowDownload is a primitive boolean, so a missing key reads as false rather than null; id
     * is a String here, unlike the Integer ids in the video details model, so compare it as text.
     */
    public class Data {

        @SerializedName("allow_download")
        public boolean allowDownload;
        @SerializedName("type")
        public String type;
        @SerializedName("video")
        public Integer video;
        @SerializedName("genre")
        public List<Genre> genreList = null;
        @SerializedName("id")
        public String id;
        @SerializedName("monetization")
        public Monetization monetization;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;
        @SerializedName("posters")
        public List<Poster> posterList = null;

        @SerializedName("release_date")
        public String releaseDate;

        @SerializedName("run_time")
        public Integer run_time;
        @SerializedName("slug")
        public String slug;
        @SerializedName("status")
        public String status;
    }
}
