/*
 * Declares one query that returns every Profile row as a list; write methods come from
 * BaseDAO<Profile>.
 */
package com.calvinia.ott_android.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calvinia.ott_android.db.BaseDAO;
import com.calvinia.ott_android.db.entitiy.Profile;

import java.util.List;

@Dao
public abstract class ProfileDao extends BaseDAO<Profile> {

    @Query("SELECT * FROM Profile")
    public abstract List<Profile> getProfiles();

}
