/*
 * Plain data for one profile tile, set through a single positional constructor and read through
 * getters.
 */
package com.calvinia.ott_android.activity.Home.fragment.account.adapers;

/**
 * One profile tile. profileId is -1 or 0 for the "Add New" tile; selected marks the current
 * profile.
 */
public class ProfileAdapterModel {
    public String name;
    public String gender_type;
    /**
     * A long id; values of 0 or below mark the "Add New" tile rather than a stored profile.
     */
    public long profileId;
    public boolean selected;
    /**
     * Boxed Boolean, so it can be null when the default flag is unknown; isDefault() returns it
     * unboxed-free, and callers must check null before using it as a boolean.
     */
    public Boolean isDefault;
    /**
     * Boxed, so an unknown age is null rather than 0.
     */
    public Integer age;
    public String avatarUrl;
    public int avatarId;
    public String maturityRating;
    public boolean editEnabled;

    /**
     * Arguments are positional, with three booleans and two ints or ids among them; a swapped pair
     * still compiles, so keep call sites in this order.
     */
    public ProfileAdapterModel(String name, String gender_type, long profileId, boolean selected, Boolean isDefault, Integer age, String avatarUrl, int avatarId, String maturityRating, boolean editEnabled) {
        this.name = name;
        this.gender_type = gender_type;
        this.profileId = profileId;
        this.selected = selected;
        this.isDefault = isDefault;
        this.age = age;
        this.avatarUrl = avatarUrl;
        this.avatarId = avatarId;
        this.maturityRating = maturityRating;
        this.editEnabled = editEnabled;
    }

    public String getName() {
        return name;
    }

    public String getGender_type() {
        return gender_type;
    }

    public long getProfileId() {
        return profileId;
    }

    public boolean isSelected() {
        return selected;
    }

    public Boolean isDefault() {
        return isDefault;
    }

    public Integer getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public String getMaturityRating() {
        return maturityRating;
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }
}
