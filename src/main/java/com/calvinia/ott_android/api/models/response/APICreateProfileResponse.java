/*
 * Gson reads a newly created profile's name, profile type and Long id into this type.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APICreateProfileResponse {

    @SerializedName("name")
    public String name;
    @SerializedName("profile_type")
    public String profile_type;
    @SerializedName("id")
    public Long id;

}
