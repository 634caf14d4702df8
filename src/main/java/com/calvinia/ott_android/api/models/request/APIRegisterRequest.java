/*
 * Body for registration: name, password and its confirmation, age, gender and avatar id.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIRegisterRequest {
    @SerializedName("name")
    public String name;
    /**
     * Both passwords are sent as given; nothing here compares them.
     */
    @SerializedName("password")
    public String password;
    @SerializedName("password_confirmation")
    public String passwordConfirmation;
    @SerializedName("age")
    public Integer age;
    @SerializedName("gender_type")
    public String genderType;
    /**
     * A boxed Integer, unlike the int avatar_id of the profile requests, so a null argument stays
     * null.
     */
    @SerializedName("avatar_id")
    public Integer avatar_id;

    public APIRegisterRequest(String name, String password, String passwordConfirmation, Integer age, String genderType, Integer avatar_id) {
        this.name = name;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
        this.age = age;
        this.genderType = genderType;
        this.avatar_id = avatar_id;
    }
}
