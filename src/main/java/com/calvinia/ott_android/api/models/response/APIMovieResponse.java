/*
 * Gson model for one movie's JSON payload: each @SerializedName key is copied into the public
 * field under it, and nested objects and arrays become the inner classes below (Title, Poster,
 * Monetization with its plans and prices, the people lists, cue points and bonus content). The
 * classes hold no logic, so callers read the fields directly once Gson has filled them. Boxed
 * fields and lists stay null when their key is absent, while the primitive boolean flags fall back
 * to false, so a missing flag looks the same as an explicit false.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIMovieResponse {
    @SerializedName("id")
    public Long id;
    @SerializedName("slug")
    public String slug;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public Title title;
    @SerializedName("plot_summary")
    public String plotSummary;
    @SerializedName("release_date")
    public String releaseDate;
    @SerializedName("maturity_rating")
    public String maturityRating;
    /**
     * Two separate keys, "all_posters" and "posters" below, each fill their own list of the same
     * Poster type; neither list is derived from the other.
     */
    @SerializedName("all_posters")
    public List<Poster> allPosters;
    /**
     * Boxed Integer, so a missing run time is null rather than 0, and callers must check it before
     * unboxing.
     */
    @SerializedName("run_time")
    public Integer runTime;
    @SerializedName("watch_enable_at")
    public String watchEnableAt;
    /**
     * One entry per cue point, each holding a type and its cue_in and cue_out strings; the list is
     * null when the key is absent.
     */
    @SerializedName("cue_points")
    public List<CuePoint> cuePointList;
    @SerializedName("monetization")
    public Monetization monetization;
    @SerializedName("actors")
    public List<Actor> actorsList;
    @SerializedName("cast_members")
    public List<CastMember> castMemberList;
    @SerializedName("genres")
    public List<Genre> genreList;
    @SerializedName("keywords")
    public List<Keyword> keywordList;
    @SerializedName("posters")
    public List<Poster> posterList;
    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContentList;
    @SerializedName("special_actors")
    public List<SpecialActor> specialActorsList;
    /**
     * Primitive boolean, so a reply without this key reads as false.
     */
    @SerializedName("is_download_available")
    public boolean isDownloadAvailable;
    /**
     * The plain and DASH stream addresses come under separate keys, and either may be null
     * independently of the other.
     */
    @SerializedName("cdn_url")
    public String cdnUrl;
    @SerializedName("cdn_dash_url")
    public String cdnDashUrl;
    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;
    @SerializedName("vtt_url")
    public String vttUrl;
    @SerializedName("purchased_date")
    public String purchasedDate;
    @SerializedName( "is_added_to_watch_list" )
    public boolean isAddedToWatchList;
    @SerializedName( "allowed_guest_user_to_watch" )
    public boolean allowedGuestUserToWatch;
    /**
     * The field keeps the JSON key's spelling; it is a boxed Integer and is null when the payload
     * has no playback value.
     */
    @SerializedName( "user_play_back" )
    public Integer user_play_back;


    /**
     * Bonus items reuse the outer Poster and Title types; note that the "cdn_url" key lands in the
     * field cdUrl, not cdnUrl.
     */
    public class BonusContent {
        @SerializedName("cdn_url")
        public String cdUrl;
        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;
        @SerializedName("posters")
        public List<Poster> poster;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("preview_enabled")
        public boolean previewEnabled;
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("title")
        public Title title;
    }

    public class CastMember {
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

    public class Keyword {
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * plans lists the paid options, while free_to_watch is kept as a plain list of strings whose
     * values are passed through unchecked.
     */
    public class Monetization {
        @SerializedName("plans")
        public List<Plan> planList;
        @SerializedName("free_to_watch")
        public List<String> freeWatchList;
        @SerializedName("allowed_advertising_free_tier")
        public boolean allowedAdvertisingFreeTier;
    }

    /**
     * A plan links a package id and type to its rental period and to one Price per currency in
     * prices.
     */
    public class Plan {
        @SerializedName("package_id")
        public Long packageId;
        @SerializedName("package_type")
        public String packageType;
        @SerializedName("rental_period")
        public Rental rentalPeriod;
        @SerializedName("prices")
        public List<Price> prices;
    }

    /**
     * amount is a Double, so a fractional price such as 2.99 is kept as sent, and it is null when
     * missing.
     */
    public class Price {
        @SerializedName("currency")
        public String currency;
        @SerializedName("amount")
        public Double amount;
    }

    public class Poster {
        @SerializedName("image_name")
        public String imageName;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("orientation_type")
        public String orientation;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;
        @SerializedName("image_type")
        public String imageType;
    }

    public class Rental {
        @SerializedName("unit")
        public String unit;
        @SerializedName("period")
        public String period;
    }

    /**
     * Each language is a separate nullable field, and the class applies no fallback between them.
     */
    public class Title {
        @SerializedName("english")
        public String english;

        @SerializedName("sinhala")
        public String sinhala;

        @SerializedName("tamil")
        public String tamil;
    }

    /**
     * Actor and SpecialActor have the same fields but fill from the separate "actors" and
     * "special_actors" keys.
     */
    public class Actor {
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

    public class SpecialActor {
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
        @SerializedName("bio")
        public String bio;
        @SerializedName("role")
        public String role;
        @SerializedName("icon_image_url")
        public String iconImageUrl;
    }

    public class Genre {
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * cueIn and cueOut are strings, so any time format the server uses reaches callers unchanged.
     */
    public class CuePoint{
        @SerializedName( "type" )
        public String type;
        @SerializedName( "cue_in" )
        public String cueIn;
        @SerializedName( "cue_out" )
        public String cueOut;

    }

}
