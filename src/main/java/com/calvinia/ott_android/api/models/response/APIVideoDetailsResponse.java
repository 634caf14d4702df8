/*
 * Gson binding for one video's detail response: each field takes its value from the JSON key in
 * its @SerializedName, and the nested classes model the nested objects and arrays. Nothing here
 * parses or validates, so dates, times and URLs stay as raw strings. Boxed Integer and Boolean
 * fields, and all lists, are null when the key is missing or null, so readers must null-check
 * before unboxing or iterating. One Datum shape serves both the next_videos and previous_videos
 * pages, and Title, Poster, Genre and Monetization are reused both at top level and inside nested
 * items.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIVideoDetailsResponse {
    /**
     * An extra video attached to the main one; its title uses the same three-language Title as the
     * parent, and its posters use the same Poster shape.
     */
    public class BonusContent {

        @SerializedName("cdn_url")
        public String cdnUrl;
        @SerializedName("is_deleted")
        public Boolean isDeleted;
        @SerializedName("preview_enabled")
        public Boolean previewEnabled;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("title")
        public Title title;
        @SerializedName("video_conversion_status")
        public String videoConversionStatus;
        @SerializedName("posters")
        public List<Poster> posters = null;

    }

    /**
     * One person credited on the video; role is a plain string and is not mapped onto the
     * CastMembersRole enum here.
     */
    public class CastMember {

        @SerializedName("bio")
        public String bio;
        @SerializedName("icon_image_url")
        public String iconImageUrl;
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("role")
        public String role;

    }

    /**
     * One entry in a next or previous video page. Unlike the top-level object, its monetization
     * object arrives under the plural key monetizations, and video and playlist are plain Integer
     * ids rather than nested objects.
     */
    public class Datum {

        @SerializedName("allow_download")
        public Boolean allowDownload;
        @SerializedName("cdn_url")
        public String cdnUrl;
        @SerializedName("description")
        public String description;
        @SerializedName("id")
        public Integer id;
        @SerializedName("monetizations")
        public Monetization monetizations;
        @SerializedName("name")
        public String name;
        @SerializedName("playlist")
        public Integer playlist;
        @SerializedName("release_date")
        public String releaseDate;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("slug")
        public String slug;
        @SerializedName("type")
        public String type;
        @SerializedName("video")
        public Integer video;
        @SerializedName("genre")
        public List<Genre> genre = null;
        @SerializedName("posters")
        public List<Poster> posters = null;

    }

    public class Genre {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }

    public class Keyword {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }

    /**
     * Access rules for a video: the two Boolean flags are nullable, freeToWatch is a list of
     * strings with no fixed set defined here, and plans lists the purchasable options.
     */
    public class Monetization {

        @SerializedName("allowed_advertising_free_tier")
        public Boolean allowedAdvertisingFreeTier;
        @SerializedName("free_to_watch")
        public List<String> freeToWatch = null;
        @SerializedName("inherited_from_content")
        public Boolean inheritedFromContent;
        @SerializedName("plans")
        public List<Plan> plans = null;

    }

    /**
     * A page of following videos; hasNextPage tells whether another page exists, and data is null
     * rather than empty when the key is missing.
     */
    public class NextVideos {
        @SerializedName("has_next_page")
        public Boolean hasNextPage;
        @SerializedName("data")
        public List<Datum> data = null;

    }

    /**
     * One purchase option; prices is a list, so one plan can carry more than one amount and
     * currency pair.
     */
    public class Plan {
        @SerializedName("package_id")
        public Integer packageId;
        @SerializedName("package_type")
        public String packageType;
        @SerializedName("rental_period")
        public RentalPeriod rentalPeriod;
        @SerializedName("prices")
        public List<Price> prices = null;

    }

    /**
     * Image record whose device, image, orientation and resolution types are kept as raw strings;
     * matching them against the DeviceType, ImageType, OrientationType and ResolutionType values
     * is left to the reader of this object.
     */
    public class Poster {

        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;
        @SerializedName("image_name")
        public String imageName;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("source_url")
        public String sourceUrl;

    }

    /**
     * amount is a Double with no unit or scale set here, so read it only together with currency.
     */
    public class Price {

        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;

    }

    /**
     * Same shape and keys as NextVideos, kept as a separate class for the previous_videos object.
     */
    public class PreviousVideos {

        @SerializedName("has_next_page")
        public Boolean hasNextPage;
        @SerializedName("data")
        public List<Datum> data = null;

    }

    /**
     * period and unit are both strings; nothing here converts period to a number or checks unit.
     */
    public class RentalPeriod {

        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;

    }

    /**
     * Localised names; any of the three may be null, so display code must handle a missing
     * language.
     */
    public class Title {

        @SerializedName("english")
        public String english;
        @SerializedName("sinhala")
        public String sinhala;
        @SerializedName("tamil")
        public String tamil;

    }

    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public Title title;
    @SerializedName("plot_summary")
    public String plotSummary;
    @SerializedName("release_date")
    public String releaseDate;
    @SerializedName("run_time")
    public Integer runTime;
    @SerializedName("maturity_rating")
    public String maturityRating;
    @SerializedName("cdn_url")
    public String cdnUrl;
    @SerializedName("cdn_dash_url")
    public String cdnDashUrl;
    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;
    @SerializedName("is_download_available")
    public Boolean isDownloadAvailable;
    @SerializedName("allowed_guest_user_to_watch")
    public Boolean allowedGuestUserToWatch;
    @SerializedName("vtt_url")
    public String vttUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("is_added_to_watch_list")
    public Boolean isAddedToWatchList;
    /**
     * userPlayBack is a nullable Integer whose unit is not set here; unboxing it without a null
     * check throws NullPointerException when the key is absent.
     */
    @SerializedName("user_play_back")
    public Integer userPlayBack;
    /**
     * Kept as a raw string and not parsed into a time here.
     */
    @SerializedName("watch_enable_at")
    public String watchEnableAt;
    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContents = null;
    @SerializedName("cast_members")
    public List<CastMember> castMembers = null;
    @SerializedName("cue_points")
    public List<CuePoint> cuePoints = null;
    @SerializedName("genres")
    public List<Genre> genres = null;
    @SerializedName("keywords")
    public List<Keyword> keywords = null;
    @SerializedName("next_videos")
    public NextVideos nextVideos;
    @SerializedName("previous_videos")
    public PreviousVideos previousVideos;
    @SerializedName("monetization")
    public Monetization monetization;
    @SerializedName("posters")
    public List<Poster> posters = null;
    /**
     * allPosters and posters map different keys; each is null when its own key is missing.
     */
    @SerializedName("all_posters")
    public List<Poster> allPosters;

    /**
     * Declared after the fields but used by cuePoints; cueIn and cueOut are strings, so any offset
     * arithmetic needs parsing first.
     */
    public class CuePoint {

        @SerializedName("cue_in")
        public String cueIn;
        @SerializedName("cue_out")
        public String cueOut;
        @SerializedName("type")
        public String type;
        @SerializedName("inherited_from_content")
        public Boolean inheritedFromContent;

    }
}
