/*
 * Gson model for one contestant list entry: voting number, the contestant with profile image and
 * thumbnail, round id, elector id and elimination flag.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

public class APIContestantListResponse {

    @SerializedName("votingNumber")
    public String votingNumber;
    @SerializedName("contestant")
    public Contestant contestant;
    @SerializedName("round")
    public Round round;
    @SerializedName("electorId")
    public Integer electorId;

    /**
     * Primitive boolean, so an entry without this key counts as not eliminated.
     */
    @SerializedName("eliminated")
    public boolean eliminated;

    public class Contestant {
        @SerializedName("profileImage")
        public ProfileImage profileImage;
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public Integer id;
        /**
         * appUserId is a String here while the chat contestant model holds it as an int, so
         * comparing the two needs a conversion.
         */
        @SerializedName("appUserId")
        public String appUserId;
    }

    public class ProfileImage {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public String id;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
    }

    public class Thumbnail {

        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("id")
        public String id;

    }

    public class Round {

        @SerializedName("id")
        public Integer id;

    }
}
