/*
 * Gson model for a paged content search: a list of Content items plus a hasNextPage flag. Each
 * item nests posters and a Monetization with plans, prices and rental periods. Key styles are
 * mixed: the root and most Poster keys are camelCase while Content keys are mostly snake_case, and
 * every @SerializedName must match the server's key exactly.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APISearchByContentResponse {

    /**
     * The null initializer equals the default when the key is absent, so callers must still
     * null-check before iterating.
     */
    @SerializedName("contents")
    public List<Content> contents = null;
    /**
     * Boxed, so a missing key gives null rather than false.
     */
    @SerializedName("hasNextPage")
    public Boolean hasNextPage;

    public class Monetization {

        @SerializedName("allowedAdvertisingFreeTier")
        public Boolean allowedAdvertisingFreeTier;
        @SerializedName("freeToWatch")
        public List<String> freeToWatch = null;
        @SerializedName("plans")
        public List<Plan> plans = null;

    }

    public class Plan {

        /**
         * packageId is an Integer here, while the plan types in the other response models use
         * Long.
         */
        @SerializedName("packageId")
        public Integer packageId;
        @SerializedName("packageType")
        public String packageType;
        @SerializedName("rentalPeriod")
        public RentalPeriod rentalPeriod;
        @SerializedName("prices")
        public List<Price> prices = null;

    }

    public class Price {

        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;

    }

    public class RentalPeriod {

        @SerializedName("period")
        public String period;
        @SerializedName("unit")
        public String unit;

    }

    /**
     * Here genre is a list of plain strings and id is an Integer, unlike APISeasonResponse.Data,
     * where genres are objects and id is a Long.
     */
    public class Content {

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
        @SerializedName("genre")
        public List<String> genre = null;
        @SerializedName("id")
        public Integer id;
        @SerializedName("monetization")
        public Monetization monetization;
        @SerializedName("name")
        public String name;
        @SerializedName("posters")
        public List<Poster> posters = null;
        @SerializedName("release_date")
        public String releaseDate;
        /**
         * runTime is camelCase while neighbouring keys such as release_date are snake_case; each
         * key must stay as the server sends it.
         */
        @SerializedName("runTime")
        public Integer runTime;
        @SerializedName("season")
        public Integer seasonNo;
        @SerializedName("slug")
        public String slug;
        @SerializedName("status")
        public String status;
        @SerializedName("type")
        public String type;

    }

    /**
     * image_type and resolution_type are snake_case among camelCase keys, so making them
     * consistent would stop those two fields from being filled.
     */
    public class Poster {

        @SerializedName("altTag")
        public String altTag;
        @SerializedName("convertedUrl")
        public String convertedUrl;
        @SerializedName("deviceType")
        public String deviceType;
        @SerializedName("imageConversionStatus")
        public String imageConversionStatus;
        @SerializedName("imageName")
        public String imageName;
        @SerializedName("image_type")
        public String imageType;
        @SerializedName("orientationType")
        public String orientationType;
        @SerializedName("resolution_type")
        public String resolutionType;
        @SerializedName("sourceUrl")
        public String sourceUrl;

    }
}
