/*
 * Gson model for one page of playlist items: hasNextPage tells whether another page exists, and
 * data holds one Datum per item with its posters, genres and monetization. Each Datum's
 * Monetizations lists Plan entries, and each Plan's rental period and prices are read into
 * APISeasonResponse's nested types rather than the Rental and Price declared in this class. Every
 * wrapper field is nullable, so an absent key yields null rather than false, 0 or an empty list.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIPlayListResponse {

    /**
     * Boxed Boolean, so a reply without the flag gives null; paging code must treat null apart
     * from true and false.
     */
    @SerializedName("has_next_page")
    public Boolean hasNextPage;
    /**
     * Null when the JSON omits "data"; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    public List<Datum> data = null;

    /**
     * Same keys as the Poster in APIMovieResponse, but the "orientation_type" key is read into
     * orientationType here.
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

    public class Rental {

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
        /**
         * Typed with APISeasonResponse.Rental, so Gson builds that class for this key, not the
         * Rental declared above.
         */
        @SerializedName("rental_period")
        public APISeasonResponse.Rental rentalPeriod;
        /**
         * Each price likewise becomes an APISeasonResponse.Price.
         */
        @SerializedName("prices")
        public List<APISeasonResponse.Price> prices;

    }

    public class Monetizations {

        @SerializedName("allowed_advertising_free_tier")
        public Boolean allowedAdvertisingFreeTier;
        /**
         * An extra flag not present in the movie model's Monetization; it is null when absent.
         */
        @SerializedName("inherited_from_content")
        public Boolean inheritedFromContent;
        @SerializedName("plans")
        public List<Plan> plans = null;
        @SerializedName("free_to_watch")
        public List<String> freeToWatch = null;

    }

    public class Genre {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }

    /**
     * One playlist item; playlist and video are plain Integer ids, not nested objects.
     */
    public class Datum {

        @SerializedName("allow_download")
        public Boolean allowDownload;
        @SerializedName("cdn_dash_url")
        public String cdnDashUrl;
        @SerializedName("cdn_url")
        public String cdnUrl;
        @SerializedName("description")
        public String description;
        @SerializedName("id")
        public Integer id;
        @SerializedName("monetizations")
        public Monetizations monetizations;
        @SerializedName("name")
        public String name;
        /**
         * Holds the id of the owning playlist as sent by the server.
         */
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
        /**
         * Null when the item has no "genre" key.
         */
        @SerializedName("genre")
        public List<Genre> genre = null;
        @SerializedName("posters")
        public List<Poster> posters = null;

    }
}
