/*
 * Gson reads one page of a cast member's contents into this type: a has_next_page flag and a data
 * list of Datum items. Each item has a Title holding english, sinhala and tamil strings and a
 * single Poster image record. Unlike the all-contents reply, these items read no poster_landscape
 * key.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APICastMemberContentResponse {

    public class Datum {

        @SerializedName("content_type")
        public String contentType;
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public APICastMemberContentResponse.Title title;
        @SerializedName("slug")
        public String slug;
        @SerializedName("poster")
        public APICastMemberContentResponse.Poster poster;

    }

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
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }

    public class Title {

        @SerializedName("english")
        public String english;
        @SerializedName("sinhala")
        public String sinhala;
        @SerializedName("tamil")
        public String tamil;

    }

    /**
     * Boxed Boolean, so it is null when the key is absent; treat null apart from false.
     */
    @SerializedName("has_next_page")
    public Boolean hasNextPage;
    /**
     * Null, not empty, when the reply lacks a data key.
     */
    @SerializedName("data")
    public List<Datum> data = null;

}
