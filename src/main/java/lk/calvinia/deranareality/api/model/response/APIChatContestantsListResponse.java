/*
 * Gson model for one contestant in the chat contestant list: profile details, record id, the
 * linked app user id, and a profile image that carries its own thumbnail.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

public class APIChatContestantsListResponse {
    @SerializedName("address")
    public String address;
    @SerializedName("age")
    public String age;
    @SerializedName("bio")
    public String bio;
    @SerializedName("id")
    public Integer id;
    /**
     * appUserId is a primitive int, so a missing or null value reads as 0 rather than null, unlike
     * the boxed id.
     */
    @SerializedName("appUserId")
    public int appUserId;
    @SerializedName("profileImage")
    public ProfileImage profileImage;
    @SerializedName("name")
    public String name;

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
}
