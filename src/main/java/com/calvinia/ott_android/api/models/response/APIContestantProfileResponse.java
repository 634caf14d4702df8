/*
 * Gson reads a contestant's full profile into this type: name, bio, address and age, a
 * ProfileImage, and two lists, videos and bonusContents. Both list item types and the profile
 * image point at one shared Thumbnail type, which holds an Integer id and a baseUrl. Every field
 * is an object or boxed type, so an absent key leaves it null.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIContestantProfileResponse {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public Integer id;

    @SerializedName("bio")
    public String bio;

    @SerializedName("address")
    public String address;
    @SerializedName("age")
    public String age;
    @SerializedName("profileImage")
    public ProfileImage profileImage;
    /**
     * Null, not empty, when videos is absent; the same holds for bonusContents.
     */
    @SerializedName("videos")
    public List<Video> videos = null;
    @SerializedName("bonusContents")
    public List<BonusContent> bonusContents = null;


    /**
     * Reads a mediaType string next to its url, which Video lacks; otherwise Video and
     * BonusContent share id, title, description, url and thumbnail.
     */
    public class BonusContent {

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("mediaType")
        public String mediaType;
        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;

    }

    public class ProfileImage {

        /**
         * Integer id here, while the contestant list reply reads its profile image id as a String.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("thumbnail")
        public APIContestantProfileResponse.Thumbnail thumbnail;

    }

    public class Thumbnail {

        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }

    public class Video {

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail")
        public APIContestantProfileResponse.Thumbnail thumbnail;

    }
}
