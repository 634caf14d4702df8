/*
 * Gson reads one cast member's profile into this type: role, name, bio and id, plus a list of
 * ImageCaption image records.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APICastMemberResponse {
    public class ImageCaption {

        /**
         * Typed Object, as is sourceUrl, so Gson fills it with whatever JSON shape arrives: a
         * string becomes a String, a number a Double, and null stays null. Check with instanceof
         * before casting.
         */
        @SerializedName("actor_name")
        public Object actorName;
        @SerializedName("image_name")
        public String imageName;
        @SerializedName("alt_tag")
        public String altTag;
        @SerializedName("cast_member_img_type")
        public String castMemberImgType;
        @SerializedName("source_url")
        public Object sourceUrl;
        @SerializedName("orientation_type")
        public String orientationType;
        @SerializedName("device_type")
        public String deviceType;
        @SerializedName("image_conversion_status")
        public String imageConversionStatus;

    }

    @SerializedName("role")
    public String role;
    @SerializedName("name")
    public String name;
    @SerializedName("bio")
    public String bio;
    @SerializedName("id")
    public Integer id;
    /**
     * Null when image_captions is absent.
     */
    @SerializedName("image_captions")
    public List<ImageCaption> imageCaptions = null;

}
