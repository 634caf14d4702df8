/*
 * Gson model for a user profile, with name, maturity rating, type, age, gender, avatar and active
 * or default flags.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIProfileResponse {
    /**
     * id and age are primitive ints, so absent keys read as 0.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("maturity_rating")
    public String maturityRating;
    @SerializedName("profile_type")
    public String profileType;
    @SerializedName("age")
    public int age;
    @SerializedName("gender_type")
    public String genderType;
    /**
     * Typed as APIFindAllResponse.Avatar, so Gson builds that class here rather than the Avatar
     * declared below.
     */
    @SerializedName("avatar")
    public APIFindAllResponse.Avatar avatar;
    @SerializedName("is_active")
    public Boolean isActive;
    @SerializedName("is_default")
    public Boolean isDefault;

    /**
     * Maps "avatar_id" and "avatar_url"; avatarId defaults to 0 when absent.
     */
    public class Avatar{
        @SerializedName("avatar_id")
        public int avatarId;
        @SerializedName("avatar_url")
        public String avatarUrl;
    }



}
