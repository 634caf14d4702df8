/*
 * Room entity for one download record, holding its local file path, display metadata, optional
 * TV-show and channel details, and an integer status.
 */
package com.calvinia.ott_android.db.entitiy;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Download {
    /**
     * Room assigns this key on insert when it is 0, so it stays separate from the string
     * downloadId.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String downloadId;

    public String filePath;

    public String title;

    public String description;

    public String type;

    public String contentType;

    public int runTime;

    public String poster;

    public String expiryTimeStamp;

    public String videoUrl;

    public long videoChannelId;

    public String tvShowId;

    public String seasonNo;

    public String episodeNo;

    public String tvShowName;

    public String tvShowPoster;

    public String videoChannelName;

    public int downloadStatus;
}
