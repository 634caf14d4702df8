/*
 * Room DAO for the WatchList table; the batch writes come from BaseDAO, and getWatchLists reads
 * every row.
 */
package com.calvinia.ott_android.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calvinia.ott_android.db.BaseDAO;
import com.calvinia.ott_android.db.entitiy.WatchList;

import java.util.List;

@Dao
public abstract class WatchListDao extends BaseDAO<WatchList> {

    @Query("SELECT * FROM WatchList")
    public abstract List<WatchList> getWatchLists();
}
