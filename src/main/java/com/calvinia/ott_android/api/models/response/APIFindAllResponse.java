/*
 * Gson reads one profile entry into this type: its type, default and active flags, gender,
 * maturity rating, name, id, age and a nested Avatar.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIFindAllResponse {
    public class Avatar {

        /**
         * The field names are camelCase here, while APIAvatarResponse keeps snake_case names for
         * the same two keys.
         */
        @SerializedName("avatar_url")
        public String avatarUrl;
        /**
         * Primitive int, so a missing avatar_id reads as 0; isDefault and isActive are boxed and
         * read as null instead.
         */
        @SerializedName("avatar_id")
        public int avatarId;

    }

    @SerializedName("profile_type")
    public String profileType;
    @SerializedName("avatar")
    public Avatar avatar;
    @SerializedName("is_default")
    public Boolean isDefault;
    @SerializedName("gender_type")
    public String genderType;
    @SerializedName("maturity_rating")
    public String maturityRating;
    @SerializedName("is_active")
    public Boolean isActive;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public Long id;
    @SerializedName("age")
    public Integer age;

}
