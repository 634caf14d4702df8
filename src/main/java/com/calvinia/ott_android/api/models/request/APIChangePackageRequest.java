/*
 * Body for switching a user's package, carrying the access token and package id, with optional
 * profile, user, country and package name fields.
 */
package com.calvinia.ott_android.api.models.request;

import com.google.gson.annotations.SerializedName;

public class APIChangePackageRequest {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("package_id")
    public Long packageId;
    @SerializedName("profile_id")
    public Long profileId;
    @SerializedName("user_id")
    public Long userId;
    @SerializedName("country")
    public Long country;
    @SerializedName("package_name")
    public String packageName;

    /**
     * Only the token and the package id are set; the other fields stay null until assigned.
     */
    public APIChangePackageRequest(String accessToken, Long packageId) {
        this.accessToken = accessToken;
        this.packageId = packageId;
    }
}
