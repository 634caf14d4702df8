/*
 * Gson model for a paged search result: a list of Content, each with posters and a Monetization of
 * plans, prices and rental periods. Root and Poster keys are camelCase, while Plan and
 * Monetization keys are snake_case.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APISearchResponse {
    @SerializedName("contents")
    public List<Content> contentList;
    /**
     * Boxed Boolean, so it is null when the key is absent.
     */
    @SerializedName("hasNextPage")
    public Boolean hasNextPage;

    /**
     * This Poster has no image_type or resolution_type keys, unlike the poster type in the content
     * search model.
     */
    public class Poster{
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
        @SerializedName("orientationType")
        public String orientationType;
        @SerializedName("sourceUrl")
        public String sourceUrl;
    }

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
        /**
         * Primitive, so an absent key reads as false.
         */
        @SerializedName("allowed_advertising_free_tier")
        public boolean allowedAdvertisingFreeTier;
        @SerializedName("free_to_watch")
        public List<String> freeWatchList;
        @SerializedName("plans")
        public List<Plan> planList;
    }

    public class Genre{
        @SerializedName("id")
        public Long id;
        @SerializedName("name")
        public String name;
    }

    /**
     * id is a Long and runTime is a String here, not an Integer as in the content search model, so
     * code that handles both models must convert between them.
     */
    public class Content {
        @SerializedName("description")
        public String description;
        @SerializedName("id")
        public Long id;
        @SerializedName("monetization")
        public Monetization monetization;
        @SerializedName("name")
        public String name;
        @SerializedName("posters")
        public List<Poster> posterList;
        @SerializedName("runTime")
        public String runTime;
        @SerializedName("slug")
        public String slug;
        @SerializedName("status")
        public String status;
        @SerializedName("type")
        public String type;
    }
}
