/*
 * Gson reads the reply to a package change into this type: an access token with the profile, user
 * and package ids, the package name and a country.
 */
package com.calvinia.ott_android.api.models.response;

import com.google.gson.annotations.SerializedName;

public class APIChangePackageResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("profile_id")
    public Long profileId;

    @SerializedName("user_id")
    public Long userId;

    /**
     * Primitive boolean, so an absent is_subscribed key reads as false.
     */
    @SerializedName("is_subscribed")
    public boolean isSubscribed;

    @SerializedName("package_id")
    public Long packageId;

    @SerializedName("package_name")
    public String packageName;

    /**
     * country is read as a Long, so a non-numeric string value makes Gson throw while parsing.
     */
    @SerializedName("country")
    public Long country;
}
