/*
 * Gson model for one page of related content: hasNextPage plus one Data per item, each with
 * posters, genres, monetization and status. Several fields are typed Object, so Gson's default
 * mapping decides their runtime class: a JSON string becomes a String, a number a Double, an
 * object a map and an array a list.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIRelatedContentsResponse {

    @SerializedName("has_next_page")
    public Boolean hasNextPage;
    @SerializedName("data")
    public List<Data> data = null;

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
        /**
         * Typed Object, so callers must check the runtime class before using it as a string.
         */
        @SerializedName("source_url")
        public Object sourceUrl;

    }

    public class Monetization {

        @SerializedName("allowed_advertising_free_tier")
        public Boolean allowedAdvertisingFreeTier;
        /**
         * Plan entries are not typed here; each element becomes a generic map or other default
         * value, not a Plan.
         */
        @SerializedName("plans")
        public List<Object> plans = null;
        /**
         * Kept as a plain list of strings, and null when absent.
         */
        @SerializedName("free_to_watch")
        public List<String> freeToWatch = null;

    }

    public class Genre {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }

    public class Data {

        @SerializedName("description")
        public String description;
        @SerializedName("id")
        public Integer id;
        @SerializedName("monetization")
        public Monetization monetization;
        @SerializedName("name")
        public String name;
        @SerializedName("posters")
        public List<Poster> posters;
        @SerializedName("run_time")
        public Integer runTime;
        @SerializedName("slug")
        public String slug;
        /**
         * Also typed Object, so a numeric status arrives as a Double, for example 1 read as 1.0.
         */
        @SerializedName("status")
        public Object status;
        @SerializedName("type")
        public String type;
        @SerializedName("genre")
        public List<Genre> genre = null;

    }
}
