/*
 * Gson model for a paged list of season entries, keyed by snake_case JSON names. Each Data item is
 * one entry with stream URLs, episode and season numbers, genres, posters and a Monetization
 * listing plans with prices and rental periods.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APISeasonResponse {

    @SerializedName("data")
    public List<Data> dataList;
    /**
     * Boxed, so null when the key is absent.
     */
    @SerializedName("has_next_page")
    public Boolean hasNextPage;

    public class Rental{
        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;
    }

    public class Price {
        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;
    }
    public class Plan {
        @SerializedName("package_id")
        public Long packageId;
        @SerializedName("package_type")
        public String packageType;
        @SerializedName("prices")
        public List<Price> prices;
        @SerializedName("rental_period")
        public Rental rentalPeriod;
    }

    public class Monetization {
        @SerializedName("allowed_advertising_free_tier")
        public boolean allowedAdvertisingFreeTier;
        @SerializedName("free_to_watch")
        public List<String> freeWatchList;
        /**
         * Both flags in this class are primitive booleans, so missing keys read as false.
         */
        @SerializedName("inherited_from_content")
        public boolean inheritedFromContent;
        @SerializedName("plans")
        public List<Plan> planList;
    }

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
        public String orientation;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("source_url")
        public String sourceUrl;
    }

    public class Genre {
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * cdn_url and cdn_dash_url are both kept as given; nothing here chooses between them.
     */
    public class Data {
        /**
         * Primitive, so a missing allow_download reads as false.
         */
        @SerializedName("allow_download")
        public boolean allowDownload;
        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;
        @SerializedName("cdn_url")
        public String cdnUrl;
        @SerializedName("description")
        public String description;
        @SerializedName("episode")
        public Integer episode;
        /**
         * Genres arrive here as objects with an id and name, unlike the plain strings in the
         * content search model.
         */
        @SerializedName("genre")
        public List<Genre> genreList;
        @SerializedName("id")
        public Long id;
        @SerializedName("monetization")
        public Monetization monetization;
        @SerializedName("name")
        public String name;
        @SerializedName("posters")
        public List<Poster> posterList;
        @SerializedName("release_date")
        public String releaseDate;
        /**
         * The field keeps the underscore form run_time, unlike runTime elsewhere, and callers must
         * refer to it by this name.
         */
        @SerializedName("run_time")
        public Integer run_time;
        @SerializedName("season")
        public Integer seasonNo;
        @SerializedName("slug")
        public String slug;
        @SerializedName("status")
        public String status;
        @SerializedName("type")
        public String type;
        /**
         * video is a boxed Integer and stays null when absent.
         */
        @SerializedName("video")
        public Integer video;
    }
}
