/*
 * Body for creating a profile with a type, age, name, admin flag, gender and avatar id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APICreateProfileRequest {
    @SerializedName("profile_type")
    public String profileType;
    @SerializedName("age")
    public Integer age;
    @SerializedName("name")
    public String name;
    @SerializedName("admin")
    public Boolean admin;
    @SerializedName("gender_type")
    public String genderType;
    /**
     * Primitive int: the five-argument constructor leaves it at 0, and because it is primitive it
     * is still written as avatar_id 0.
     */
    @SerializedName("avatar_id")
    public int avatar_id;

    public APICreateProfileRequest(Boolean admin, Integer age, String genderType, String name, String profileType, int avatar_id) {
        this.admin = admin;
        this.age = age;
        this.genderType = genderType;
        this.name = name;
        this.profileType = profileType;
        this.avatar_id = avatar_id;
    }

    /**
     * Same as the six-argument form, but without an avatar choice.
     */
    public APICreateProfileRequest(Boolean admin, Integer age, String genderType, String name, String profileType) {
        this.admin = admin;
        this.age = age;
        this.genderType = genderType;
        this.name = name;
        this.profileType = profileType;
    }
}
