package com.calvinia.ott_android.db.entitiy;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one profile. profileId is kept apart from the Room-assigned id.
 */
@Entity
public class Profile {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long profileId;

    public String profileName;

    public String profileType;

    public String profilePicture;
}
