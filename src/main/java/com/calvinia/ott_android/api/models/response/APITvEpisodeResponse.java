/*
 * Describes one TV episode as Gson reads it from JSON: each field takes the value of the key in
 * its SerializedName, and nested objects and arrays land in the inner classes and Lists below. A
 * missing key leaves reference fields null and primitive booleans false, so callers must
 * null-check lists such as posters, genres or cue points before use. Neighbouring episodes arrive
 * in two paged Episodes blocks whose entries reuse the same Poster, Genre and Monetization shapes.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APITvEpisodeResponse {
    @SerializedName("id")
    public Long id;

    @SerializedName("title")
    public Title title;

    @SerializedName("release_date")
    public String releaseDate;

    @SerializedName("maturity_rating")
    public String maturityRating;

    @SerializedName("type")
    public String type;

    /**
     * The explicit null initializer matches the default, so an absent key still leaves this list
     * null rather than empty.
     */
    @SerializedName("posters")
    public List<Poster> posterList = null;

    @SerializedName("genres")
    public List<Genre> genreList = null;

    /**
     * Nullable Integer, so a missing or JSON-null value stays null instead of becoming 0; the Java
     * name keeps the JSON key's underscore spelling.
     */
    @SerializedName("user_play_back")
    public Integer user_play_back;

    @SerializedName("monetization")
    public Monetization monetization;

    @SerializedName("cast_members")
    public List<CastMember> castMemberList;

    @SerializedName("run_time")
    public Integer runTime;

    @SerializedName("plot_summary")
    public String plotSummary;

    @SerializedName("keywords")
    public List<Keyword> keywordList;

    @SerializedName("cdn_url")
    public String cdnUrl;

    @SerializedName("cdn_dash_url")
    public String cdnDashUrl;

    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;

    @SerializedName("all_posters")
    public List<Poster> allPosters;

    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContentList;

    @SerializedName("watch_enable_at")
    public String  watchEnableAt;

    /**
     * This flag and the next are primitive booleans, so an absent or null key reads as false and
     * cannot be told apart from an explicit false.
     */
    @SerializedName("is_added_to_watch_list")
    public boolean isAddedToWatchList;

    @SerializedName("is_download_available")
    public boolean isDownloadAvailable;

    /**
     * Boxed Boolean, unlike the two flags above, so null here means the key was absent or null in
     * the response.
     */
    @SerializedName("allowed_guest_user_to_watch")
    public Boolean guestUserAllowed;

    @SerializedName("cue_points")
    public List<CuePoint> cuePointList;

    @SerializedName("vtt_url")
    public String vttUrl;

    /**
     * Each Episodes block carries one page of entries plus a hasNextPage flag; either block is
     * null when its key is missing.
     */
    @SerializedName("previous_episodes")
    public Episodes previousEpisodes;

    @SerializedName("next_episodes")
    public Episodes nextEpisodes;

    /**
     * Each language field is null when the server omits that language.
     */
    public class Title{
        @SerializedName("english")
        public String english;

        @SerializedName("sinhala")
        public String sinhala;

        @SerializedName("tamil")
        public String tamil;
    }

    public class Poster{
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
         * The JSON key orientation_type is read into a field named orientation.
         */
        @SerializedName("orientation_type")
        public String orientation;

        @SerializedName("converted_url")
        public String convertedUrl;

        @SerializedName("image_type")
        public String imageType;

        @SerializedName("image_conversion_status")
        public String imageConversionStatus;
    }

    public class Genre{
        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;
    }

    public class CastMember{
        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;

        @SerializedName("role")
        public String role;

        @SerializedName("bio")
        public String bio;

        @SerializedName("icon_image_url")
        public String iconImageUrl;
    }

    public class Keyword{
        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;
    }

    /**
     * Unlike the show and channel models, bonus content here carries a single Poster object under
     * the key poster, so the JSON must send an object, not an array, for it to parse.
     */
    public class BonusContent{

        @SerializedName("poster")
        public Poster poster;

        @SerializedName("title")
        public Title title;

        @SerializedName("is_deleted")
        public boolean isDeleted;

        @SerializedName("run_time")
        public Integer runTime;

        /**
         * The JSON key cdn_url lands in a field spelled cdUrl.
         */
        @SerializedName("cdn_url")
        public String cdUrl;

        @SerializedName("preview_enabled")
        public boolean previewEnabled;
    }

    /**
     * Groups plans, each with a package id, type, price list and rental period, with a
     * free_to_watch string list and an ad-tier flag.
     */
    public class Monetization{
        @SerializedName("inherited_from_content")
        public boolean inheritedFromContent;

        @SerializedName("plans")
        public List<Plan> planList = null;

        @SerializedName("free_to_watch")
        public List<String> freeWatchList = null;

        @SerializedName("allowed_advertising_free_tier")
        public boolean allowedAdvertisingFreeTier;
    }

    public class Plan{
        @SerializedName("package_id")
        public Long packageId;

        @SerializedName("package_type")
        public String packageType;

        @SerializedName("prices")
        public List<Price> prices = null;

        @SerializedName("rental_period")
        public Rental rentalPeriod;
    }

    public class Price{
        @SerializedName("amount")
        public Double amount;

        @SerializedName("currency")
        public String currency;
    }

    public class Rental {
        @SerializedName("period")
        public String period;

        @SerializedName("unit")
        public String unit;
    }

    public class CuePoint{
        @SerializedName("cue_in")
        public String cueIn;

        @SerializedName("cue_out")
        public String cueOut;

        @SerializedName("type")
        public String type;
    }

    public class Episodes{
        @SerializedName("has_next_page")
        public boolean hasNextPage;

        @SerializedName("data")
        public List<EpisodeData> data;
    }

    /**
     * A neighbouring episode summary; its season and episode numbers are nullable Integers, and
     * allowDownload reads false when absent.
     */
    public class EpisodeData{

        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;

        @SerializedName("slug")
        public String slug;

        @SerializedName("run_time")
        public Integer runTime;

        @SerializedName("release_date")
        public String releaseDate;

        @SerializedName("posters")
        public List<Poster> posterList = null;

        @SerializedName("allow_download")
        public boolean allowDownload;

        @SerializedName("season")
        public Integer seasonNo;

        @SerializedName("type")
        public String type;

        @SerializedName("genre")
        public List<Genre> genreList;

        @SerializedName("episode")
        public Integer episode;

        @SerializedName("description")
        public String description;

        /**
         * Read from the plural key monetizations, while the top-level episode uses monetization.
         */
        @SerializedName("monetizations")
        public Monetization monetization;
    }
}
