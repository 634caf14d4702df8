/*
 * Declares the Room database: five entity tables and one DAO accessor per table, through which all
 * reads and writes go. DBManager builds it, and MainDB_Impl supplies the DAOs and the table SQL.
 */
package com.calvinia.ott_android.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calvinia.ott_android.db.dao.DownloadDao;
import com.calvinia.ott_android.db.dao.ProfileDao;
import com.calvinia.ott_android.db.dao.SettingDao;
import com.calvinia.ott_android.db.dao.UserDao;
import com.calvinia.ott_android.db.dao.WatchListDao;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.Setting;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;

/**
 * A new entity here also needs its table in MainDB_Impl's TABLES and createAllTables.
 */
@Database(entities = {User.class, Profile.class, Setting.class, Download.class, WatchList.class}, version = 1, exportSchema = false)
public abstract class MainDB extends RoomDatabase {

    public abstract UserDao getUserDao();

    public abstract ProfileDao getProfileDao();

    public abstract SettingDao getSettingDao();

    public abstract DownloadDao getDownloadDao();

    public abstract WatchListDao getWatchListDao();
}
