/*
 * Body for updating a profile with a type, age, name, active flag, gender and avatar id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIUpdateProfileRequest {
    @SerializedName("profile_type")
    public String profileType;
    @SerializedName("age")
    public Integer age;
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("gender_type")
    public String genderType;
    /**
     * Primitive int, so the five-argument form leaves it at 0, and it is still written as
     * avatar_id 0.
     */
    @SerializedName("avatar_id")
    public int avatar_id;

    public APIUpdateProfileRequest(Boolean active, Integer age, String genderType, String name, String profileType,int avatar_id) {
        this.active = active;
        this.age = age;
        this.genderType = genderType;
        this.name = name;
        this.profileType = profileType;
        this.avatar_id = avatar_id;
    }

    /**
     * The five-argument form sets every field except avatar_id.
     */
    public APIUpdateProfileRequest(Boolean active, Integer age, String genderType, String name, String profileType) {
        this.active = active;
        this.age = age;
        this.genderType = genderType;
        this.name = name;
        this.profileType = profileType;
    }
}
