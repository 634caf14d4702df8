/*
 * Gson reads a live channel's detail into this type: its ids, a localized Title, stream URLs,
 * flags, a Monetization block, a ProgrammeDate window, lists of posters, bonus contents and cue
 * points, and the programmes schedule. Monetization lists Plan entries, each with a RentalPeriod
 * and a list of Price entries. Poster and Monetization here are this type's nested classes, not
 * the common-package models that APICategoryResponse imports. Every field is an object or boxed
 * type, so an absent key leaves it null.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APILiveChannelResponse {

    /**
     * Bonus clip with its own Title, URLs, conversion status, run time and posters; isDeleted is a
     * boxed Boolean, so handle null apart from false.
     */
    public class BonusContent {

        @SerializedName("title")
        public Title title;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("cdn_url")
        public String cdnUrl;
        @SerializedName("video_conversion_status")
        public String videoConversionStatus;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("is_deleted")
        public Boolean isDeleted;
        @SerializedName("preview_enabled")
        public Boolean previewEnabled;
        @SerializedName("posters")
        public List<Poster> posters = null;

    }

    /**
     * cue_in and cue_out are read as strings, so any time arithmetic needs parsing first.
     */
    public class CuePoint {

        @SerializedName("type")
        public String type;
        @SerializedName("cue_in")
        public String cueIn;
        @SerializedName("cue_out")
        public String cueOut;

    }

    /**
     * CurrentDays, NextDay and PreviousDay read the same display_name and date keys but are
     * separate types; current_days is one object, while next_days and previous_days are lists.
     */
    public class CurrentDays {

        @SerializedName("display_name")
        public String displayName;
        @SerializedName("date")
        public String date;

    }

    public class Monetization {

        @SerializedName("allowed_advertising_free_tier")
        public Boolean allowedAdvertisingFreeTier;
        /**
         * A list of strings, not a flag; it is null when the key is absent and empty when the JSON
         * sends [].
         */
        @SerializedName("free_to_watch")
        public List<String> freeToWatch = null;
        @SerializedName("plans")
        public List<Plan> plans = null;

    }

    public class NextDay {

        @SerializedName("display_name")
        public String displayName;
        @SerializedName("date")
        public String date;

    }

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
     * orientation_type maps to the field orientation, not orientationType as in the cast member
     * poster types; this Poster also reads image_type and resolution_type.
     */
    public class Poster {

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("converted_url")
        public String convertedUrl;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("orientation_type")
        public String orientation;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }

    public class PreviousDay {

        @SerializedName("display_name")
        public String displayName;
        @SerializedName("date")
        public String date;

    }

    public class Price {

        @SerializedName("currency")
        public String currency;
        /**
         * Double, so an amount with a fraction, such as 9.99, parses.
         */
        @SerializedName("amount")
        public Double amount;

    }

    /**
     * Schedule entry with start_date and end_date as strings, duration as an Integer and an
     * isNowPlaying flag that is null when absent.
     */
    public class Programme {

        @SerializedName("id")
        public Integer id;
        @SerializedName("slug")
        public String slug;
        @SerializedName("url")
        public String url;
        @SerializedName("title")
        public String title;
        @SerializedName("synopsis")
        public String synopsis;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("start_date")
        public String startDate;
        @SerializedName("end_date")
        public String endDate;
        @SerializedName("is_now_playing")
        public Boolean isNowPlaying;
        @SerializedName("posters")
        public List<Poster> posters = null;

    }

    public class ProgrammeDate {

        @SerializedName("current_days")
        public CurrentDays currentDays;
        @SerializedName("next_days")
        public List<NextDay> nextDays = null;
        @SerializedName("previous_days")
        public List<PreviousDay> previousDays = null;

    }

    /**
     * period is a String, so a numeric period must be parsed before it is used with unit.
     */
    public class RentalPeriod {

        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;

    }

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
    /**
     * Typed as the nested Title, which reads english, sinhala and tamil strings.
     */
    @SerializedName("title")
    public Title title;
    @SerializedName("type")
    public String type;
    @SerializedName("cdn_url")
    public String cdnUrl;
    @SerializedName("cloud_front_url")
    public String cloudFrontUrl;
    @SerializedName("plot_summary")
    public String plotSummary;
    @SerializedName("maturity_rating")
    public String maturityRating;
    @SerializedName("release_date")
    public String releaseDate;
    @SerializedName("vtt_url")
    public String vttUrl;
    /**
     * watch_enable_at is kept as a raw string; parse it before comparing it as a time.
     */
    @SerializedName("watch_enable_at")
    public String watchEnableAt;
    @SerializedName("is_added_to_watch_list")
    public Boolean isAddedToWatchList;
    @SerializedName("is_download_available")
    public Boolean isDownloadAvailable;
    @SerializedName("allowed_guest_user_to_watch")
    public Boolean allowedGuestUserToWatch;
    @SerializedName("user_play_back")
    public String userPlayBack;
    @SerializedName("monetization")
    public Monetization monetization;
    @SerializedName("programme_date")
    public ProgrammeDate programmeDate;
    /**
     * all_posters and posters both read lists of the nested Poster; all_posters has no = null
     * initializer, but both are null when their key is absent.
     */
    @SerializedName("all_posters")
    public List<Poster> allPosters;
    /**
     * Each list here is null, not empty, when its key is absent, so check for null before
     * iterating.
     */
    @SerializedName("bonus_contents")
    public List<BonusContent> bonusContents = null;
    @SerializedName("cue_points")
    public List<CuePoint> cuePoints = null;
    @SerializedName("posters")
    public List<Poster> posters = null;
    @SerializedName("programmes")
    public List<Programme> programmes = null;

}
