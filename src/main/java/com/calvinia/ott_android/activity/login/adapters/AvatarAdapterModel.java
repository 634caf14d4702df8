/*
 * Pairs an avatar image URL with its numeric id, both set in the constructor and read through
 * getters; avatarId is a primitive int.
 */
package com.calvinia.ott_android.activity.login.adapters;

public class AvatarAdapterModel {
    public String avatarUrl;
    public int avatarId;

    public AvatarAdapterModel(String avatarUrl, int avatarId) {
        this.avatarUrl = avatarUrl;
        this.avatarId = avatarId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAvatarId() {
        return avatarId;
    }
}
