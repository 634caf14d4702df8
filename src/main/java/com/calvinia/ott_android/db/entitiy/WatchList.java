/*
 * Room entity for one watch-list item: its display text, image URL, slug and poster type.
 */
package com.calvinia.ott_android.db.entitiy;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class WatchList {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;

    public String description;

    public String imageUrl;

    public String slug;

    public String posterType;
}
