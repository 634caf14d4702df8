/*
 * Room entity for a user record; SaveNumberDialog reads the first row, rewrites mobile and sends
 * userId when unsubscribing.
 */
package com.calvinia.ott_android.db.entitiy;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class User {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long userId;

    public String name;

    public String email;

    public String token;

    public String packageName;

    public String mobile;
}
