/*
 * Gson model for a contestant profile: personal details, a profile image, and two media lists,
 * videos and bonus contents. Each nested type mirrors one JSON object, and the single Thumbnail
 * type serves the profile image and every media item.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIContestantProfileResponse {

    @SerializedName("profileImage")
    public ProfileImage profileImage;
    @SerializedName("address")
    public String address;
    @SerializedName("age")
    public String age;
    @SerializedName("bio")
    public String bio;
    /**
     * Null rather than empty when the JSON omits the key; the same holds for bonusContents.
     */
    @SerializedName("videos")
    public List<Video> videos = null;
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("bonusContents")
    public List<BonusContent> bonusContents = null;

    public class BonusContent {

        @SerializedName("url")
        public String url;
        /**
         * Kept as raw text. Video has no such field, so only a bonus item states its own media
         * type.
         */
        @SerializedName("mediaType")
        public String mediaType;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
        @SerializedName("description")
        public String description;
        @SerializedName("title")
        public String title;
        @SerializedName("id")
        public Integer id;

    }

    public class Video {
        @SerializedName("url")
        public String url;
        @SerializedName("description")
        public String description;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
        @SerializedName("title")
        public String title;
        @SerializedName("id")
        public Integer id;

    }

    public class ProfileImage {

        /**
         * The profile image here also carries a title and description, and its id is an Integer
         * where the list models use a String.
         */
        @SerializedName("description")
        public String description;
        @SerializedName("baseUrl")
        public String baseUrl;
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
        @SerializedName("title")
        public String title;
        @SerializedName("id")
        public Integer id;

    }

    public class Thumbnail {

        @SerializedName("id")
        public Integer id;
        @SerializedName("baseUrl")
        public String baseUrl;

    }

}
