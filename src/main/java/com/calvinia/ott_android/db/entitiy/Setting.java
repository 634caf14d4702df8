/*
 * Room entity holding settings: three options are stored as ints, and the two quality choices are
 * stored as strings.
 */
package com.calvinia.ott_android.db.entitiy;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Setting {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public int downloadsSaveInSd;

    public String defaultVideoQuality;

    public int downloadWhenWifiIsOn;

    public int downloadWhenDataIsOn;

    public String defaultDownloadQuality;
}
