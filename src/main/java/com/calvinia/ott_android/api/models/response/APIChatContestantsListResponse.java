/*
 * Gson reads one contestant entry of a chat list into this type, with a nested ProfileImage whose
 * Thumbnail holds its own id and baseUrl.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIChatContestantsListResponse {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public Integer id;

    @SerializedName("address")
    public String address;

    /**
     * age is a String, so numeric comparisons need parsing first.
     */
    @SerializedName("age")
    public String age;

    @SerializedName("bio")
    public String bio;

    @SerializedName("profileImage")
    public APIChatContestantsListResponse.ProfileImage profileImage;

    /**
     * Primitive int here, while the contestant list reply reads appUserId as a String; a missing
     * key gives 0.
     */
    @SerializedName("appUserId")
    public int appUserId;

    public class ProfileImage {

        @SerializedName("id")
        public String id;
        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("thumbnail")
        public APIChatContestantsListResponse.Thumbnail thumbnail;

    }

    public class Thumbnail {

        @SerializedName("id")
        public String id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }
}
