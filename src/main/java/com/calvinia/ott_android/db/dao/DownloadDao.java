/*
 * Declares the two read queries over the Download table: every row, or the row matching one
 * downloadId. Insert, update and delete methods come from BaseDAO.
 */
package com.calvinia.ott_android.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calvinia.ott_android.db.BaseDAO;
import com.calvinia.ott_android.db.entitiy.Download;

import java.util.List;

@Dao
public abstract class DownloadDao extends BaseDAO<Download> {

    @Query("SELECT * FROM Download")
    public abstract List<Download> getAllDownloads();

    @Query("SELECT * FROM Download WHERE downloadId =:downloadId ")
    public abstract Download getDownloadByDownloadId(String downloadId);
}
