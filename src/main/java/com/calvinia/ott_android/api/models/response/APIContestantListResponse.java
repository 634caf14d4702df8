/*
 * Gson reads one contestant's standing in a voting round into this type. It holds the contestant
 * with a profile image and thumbnail, the round's id and title, an eliminated flag, an elector id
 * and a voting number. Only eliminated is primitive; every other field reads as null when its key
 * is absent.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIContestantListResponse {

    public class ProfileImage {

        @SerializedName("id")
        public String id;
        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;

    }

    public class Thumbnail {

        @SerializedName("id")
        public String id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }

    public class Round {

        @SerializedName("id")
        public Integer id;
        @SerializedName("title")
        public String title;

    }
    public class Contestant {

        @SerializedName("id")
        public Integer id;
        /**
         * appUserId is a String here, unlike the int in the chat contestant list.
         */
        @SerializedName("appUserId")
        public String appUserId;
        @SerializedName("name")
        public String name;
        @SerializedName("profileImage")
        public APIContestantListResponse.ProfileImage profileImage;

    }

    @SerializedName("contestant")
    public APIContestantListResponse.Contestant contestant;

    @SerializedName("round")
    public APIContestantListResponse.Round round;

    /**
     * An absent key reads as false, the same as an explicit false.
     */
    @SerializedName("eliminated")
    public boolean eliminated;

    @SerializedName("electorId")
    public Integer electorId;

    /**
     * votingNumber is a String, so leading zeros or symbols in it survive parsing.
     */
    @SerializedName("votingNumber")
    public String votingNumber;

}
