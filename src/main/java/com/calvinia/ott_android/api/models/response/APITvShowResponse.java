/*
 * Maps the JSON body for a TV show onto Java fields through Gson, with each SerializedName giving
 * the key and nested objects and arrays landing in the inner classes and Lists below. The outer
 * class and every nested type implement Serializable, which Java serialization needs for each
 * object reachable from a response, so a new nested type added here must implement it too or
 * writing the response throws NotSerializableException. The episodes block holds one page of
 * episodes with a hasNextPage flag, and seasonList gives season ids and labels alongside it.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class APITvShowResponse implements Serializable {

    @SerializedName("id")
    public Long id;

    @SerializedName("title")
    public Title title;

    /**
     * Kept as the raw string from the JSON; no date parsing happens in this model.
     */
    @SerializedName("release_date")
    public String releaseDate;

    @SerializedName("maturity_rating")
    public String maturityRating;

    @SerializedName("type")
    public String type;

    /**
     * These lists have no explicit initializer, but they still start null, so an absent key leaves
     * them null rather than empty.
     */
    @SerializedName("posters")
    public List<Poster> posterList;

    @SerializedName("genres")
    public List<Genre> genreList;

    /**
     * Boxed Integer: null when the key is missing, rather than 0.
     */
    @SerializedName("user_play_back")
    public Integer userPlayBack;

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

    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;

    @SerializedName("all_posters")
    public List<Poster> allPosters;

    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContentList;

    @SerializedName("watch_enable_at")
    public String  watchEnableAt;

    /**
     * Primitive flags read as false when the key is absent or null.
     */
    @SerializedName("is_added_to_watch_list")
    public boolean isAddedToWatchList;

    @SerializedName("is_download_available")
    public boolean isDownloadAvailable;

    @SerializedName("cue_points")
    public List<CuePoint> cuePointList;

    /**
     * Special actors, actors and cast members each use their own class with the same five fields,
     * so an entry from one list cannot be stored in another without copying.
     */
    @SerializedName("special_actors")
    public List<SpecialActor> specialActorsList;

    @SerializedName("actors")
    public List<Actor> actorsList;

    @SerializedName("vtt_url")
    public String vttUrl;

    /**
     * Holds a single page; hasNextPage tells whether more episodes exist beyond data.
     */
    @SerializedName("episodes")
    public Episodes episodes;

    /**
     * Season entries carry only an id and a label; episodes record their season separately as the
     * Integer seasonNo.
     */
    @SerializedName("seasons")
    public List<Season> seasonList;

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
         * The key orientation_type is read into the field orientation.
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

    public class Genre implements Serializable{
        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;
    }

    public class CastMember implements Serializable{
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

    public class Keyword implements Serializable{
        @SerializedName("id")
        public Long id;

        @SerializedName("name")
        public String name;
    }

    /**
     * Here the key is posters and the field is a List, unlike the episode model's single poster;
     * the field name stays singular.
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
         * cdn_url is stored in cdUrl; the DASH address has its own cdnDashUrl field.
         */
        @SerializedName("cdn_url")
        public String cdUrl;

        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;

        @SerializedName("preview_enabled")
        public boolean previewEnabled;
    }

    /**
     * inheritedFromContent and allowedAdvertisingFreeTier are primitives and so read false when
     * absent, while the two lists stay null.
     */
    public class Monetization implements Serializable{
        @SerializedName("inherited_from_content")
        public boolean inheritedFromContent;

        @SerializedName("plans")
        public List<Plan> planList = null;

        @SerializedName("free_to_watch")
        public List<String> freeWatchList = null;

        @SerializedName("allowed_advertising_free_tier")
        public boolean allowedAdvertisingFreeTier;
    }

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

    /**
     * The amount is a nullable Double with its currency as a separate string.
     */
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

    /**
     * Cue timings are plain strings and are not parsed here.
     */
    public class CuePoint implements Serializable{
        @SerializedName("cue_in")
        public String cueIn;

        @SerializedName("cue_out")
        public String cueOut;

        @SerializedName("type")
        public String type;
    }

    public class SpecialActor implements Serializable{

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

    public class Actor implements Serializable{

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

    public class Episodes implements Serializable{
        @SerializedName("has_next_page")
        public boolean hasNextPage;

        @SerializedName("data")
        public List<EpisodeData> data;
    }

    /**
     * Summary of one episode in the page; unlike the episode model's copy, it also carries the
     * cdn_url and cdn_dash_url strings.
     */
    public class EpisodeData implements Serializable{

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

        /**
         * The JSON key season fills seasonNo; both it and episode are nullable Integers.
         */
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
         * Read from the plural key monetizations.
         */
        @SerializedName("monetizations")
        public Monetization monetization;

        @SerializedName("cdn_url")
        public String cdnUrl;

        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;
    }

    /**
     * Season ids are Long, matching the other id fields in this class.
     */
    public class Season implements Serializable{
        @SerializedName("id")
        public Long id;

        @SerializedName("label")
        public String label;
    }
}
