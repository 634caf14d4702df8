/*
 * Declares Room access to Setting rows: a query returning every row, plus the write operations
 * inherited through BaseDAO.
 */
package com.calvinia.ott_android.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calvinia.ott_android.db.BaseDAO;
import com.calvinia.ott_android.db.entitiy.Setting;

import java.util.List;

@Dao
public abstract class SettingDao extends BaseDAO<Setting> {

    @Query("SELECT * FROM Setting")
    public abstract List<Setting> getSettingList();

}
