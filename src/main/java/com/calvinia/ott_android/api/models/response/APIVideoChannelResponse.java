/*
 * Maps the JSON body for a channel of videos onto Java fields through Gson, with nested objects
 * and arrays landing in the Serializable inner classes below. Videos are paged like show episodes:
 * one page of Datum entries plus a hasNextPage flag, each entry carrying an Integer playlist field
 * beside the playlists listed at the top level. Most flags and all ids here are boxed types, so
 * null marks a key that was absent or null, where primitive fields would read false or 0.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class APIVideoChannelResponse implements Serializable {

    /**
     * Integer rather than the Long used in the show and episode models, so an id beyond the int
     * range fails to parse.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public Title title;

    @SerializedName("release_date")
    public String releaseDate;

    @SerializedName("maturity_rating")
    public String maturityRating;

    @SerializedName("type")
    public String type;

    /**
     * Lists initialized to null match the default, so absent keys leave them null, not empty.
     */
    @SerializedName("posters")
    public List<Poster> posters = null;

    @SerializedName("cast_members")
    public List<CastMember> castMembers = null;

    @SerializedName("keywords")
    public List<Keyword> keywords = null;

    @SerializedName("genres")
    public List<Genre> genres = null;

    @SerializedName("plot_summary")
    public String plotSummary;

    /**
     * Playlist entries hold only an id and a label; videos carry their own Integer playlist field.
     */
    @SerializedName("playlists")
    public List<Playlist> playlists = null;

    @SerializedName("monetization")
    public Monetization monetization;

    @SerializedName("cdn_url")
    public String cdnUrl;

    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;

    @SerializedName("all_posters")
    public List<Poster> allPosters;

    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContents;

    @SerializedName("watch_enable_at")
    public String  watchEnableAt;

    @SerializedName("is_added_to_watch_list")
    public Boolean isAddedToWatchList;

    @SerializedName("is_download_available")
    public Boolean isDownloadAvailable;

    @SerializedName("allowed_guest_user_to_watch")
    public Boolean allowedGuestUserToWatch;

    /**
     * A single CuePoint object rather than a list as in the show and episode models, so the
     * response must send an object for this key; an array here makes Gson fail the parse.
     */
    @SerializedName("cue_points")
    public CuePoint cuePoints;

    /**
     * One page of channel videos with a nullable hasNextPage flag.
     */
    @SerializedName("videos")
    public Videos videos;

    @SerializedName("user_play_back")
    public Integer userPlayBack;

    @SerializedName("vtt_url")
    public String vttUrl;

    public class Title implements Serializable{
        @SerializedName("english")
        public String english;

        @SerializedName("sinhala")
        public String sinhala;

        @SerializedName("tamil")
        public String tamil;
    }

    public class Poster implements Serializable{
        @SerializedName("image_name")
        public String imageName;

        @SerializedName("source_url")
        public String sourceUrl;

        @SerializedName("alt_tag")
        public String altTag;

        @SerializedName("resolution_type")
        public String resolutionType;

        @SerializedName("device_type")
        public String deviceType;

        /**
         * Unlike the other models, the field keeps the full name orientationType.
         */
        @SerializedName("orientation_type")
        public String orientationType;

        @SerializedName("converted_url")
        public String convertedUrl;

        @SerializedName("image_type")
        public String imageType;

        @SerializedName("image_conversion_status")
        public String imageConversionStatus;
    }

    public class CastMember implements Serializable{
        @SerializedName("id")
        public Integer id;

        @SerializedName("name")
        public String name;

        @SerializedName("role")
        public String role;

        @SerializedName("bio")
        public String bio;

        @SerializedName("icon_image_url")
        public String iconImageUrl;
    }

    public class Keyword implements Serializable{
        @SerializedName("id")
        public Integer id;

        @SerializedName("name")
        public String name;
    }

    public class Genre implements Serializable{
        @SerializedName("id")
        public Integer id;

        @SerializedName("name")
        public String name;
    }

    public class Playlist implements Serializable{
        @SerializedName("id")
        public Integer id;

        @SerializedName("label")
        public String label;
    }

    /**
     * Has no inheritedFromContent field, unlike the show and episode versions, and its ad-tier
     * flag is a nullable Boolean.
     */
    public class Monetization implements Serializable{
        @SerializedName("plans")
        public List<Plan> plans = null;

        @SerializedName("free_to_watch")
        public List<String> freeToWatch = null;

        @SerializedName("allowed_advertising_free_tier")
        public Boolean allowedAdvertisingFreeTier;
    }

    /**
     * packageId is Long here even though the other ids in this class are Integer.
     */
    public class Plan implements Serializable{
        @SerializedName("package_id")
        public Long packageId;

        @SerializedName("package_type")
        public String packageType;

        @SerializedName("prices")
        public List<Price> prices = null;

        @SerializedName("rental_period")
        public Rental rentalPeriod;
    }

    public class Price implements Serializable{
        @SerializedName("amount")
        public Double amount;

        @SerializedName("currency")
        public String currency;
    }

    public class Rental implements Serializable{
        @SerializedName("period")
        public String period;

        @SerializedName("unit")
        public String unit;
    }

    public class CuePoint implements Serializable{
        @SerializedName("cue_in")
        public String cueIn;

        @SerializedName("cue_out")
        public String cueOut;

        @SerializedName("type")
        public String type;
    }

    public class Videos implements Serializable{
        @SerializedName("has_next_page")
        public Boolean hasNextPage;

        @SerializedName("data")
        public List<Datum> data = null;
    }

    /**
     * One video in the page; playlist and video are nullable Integers read from the keys of the
     * same names.
     */
    public class Datum implements Serializable{
        @SerializedName("id")
        public Integer id;

        @SerializedName("name")
        public String name;

        @SerializedName("slug")
        public String slug;

        @SerializedName("run_time")
        public Integer runTime;

        @SerializedName("release_date")
        public String releaseDate;

        @SerializedName("posters")
        public List<Poster> posters = null;

        @SerializedName("allow_download")
        public Boolean allowDownload;

        @SerializedName("playlist")
        public Integer playlist;

        @SerializedName("video")
        public Integer video;

        @SerializedName("type")
        public String type;

        @SerializedName("genre")
        public List<Genre> genre = null;

        @SerializedName("cdn_url")
        public String cdnUrl;

        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;

        @SerializedName("description")
        public String description;

        /**
         * Read from the plural key monetizations, with the same Monetization shape as the channel
         * itself.
         */
        @SerializedName("monetizations")
        public Monetization monetizations;
    }

    /**
     * Bonus entries keep primitive isDeleted and previewEnabled, which read false when absent,
     * unlike the boxed flags elsewhere in this class.
     */
    public class BonusContent implements Serializable{

        @SerializedName("posters")
        public List<Poster> poster;

        @SerializedName("title")
        public Title title;

        @SerializedName("is_deleted")
        public boolean isDeleted;

        @SerializedName("run_time")
        public Integer runTime;

        /**
         * cdn_url is stored in the field cdUrl.
         */
        @SerializedName("cdn_url")
        public String cdUrl;

        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;

        @SerializedName("preview_enabled")
        public boolean previewEnabled;
    }

}
