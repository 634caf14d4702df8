/*
 * Backs MainDB with SQLite. Room calls createOpenHelper when the database is first opened; its
 * callback creates the five tables on a fresh file and starts change tracking on every open.
 * TABLES is the one list behind dropping, clearing and invalidation tracking, so it must name
 * every table that createAllTables makes. Each DAO accessor builds its _Impl on first request,
 * passing this database, and returns that same object afterwards. The DAOs then run their SQL and
 * transactions through this instance.
 */
package com.calvinia.ott_android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calvinia.ott_android.db.dao.DownloadDao;
import com.calvinia.ott_android.db.dao.DownloadDao_Impl;
import com.calvinia.ott_android.db.dao.ProfileDao;
import com.calvinia.ott_android.db.dao.ProfileDao_Impl;
import com.calvinia.ott_android.db.dao.SettingDao;
import com.calvinia.ott_android.db.dao.SettingDao_Impl;
import com.calvinia.ott_android.db.dao.UserDao;
import com.calvinia.ott_android.db.dao.UserDao_Impl;
import com.calvinia.ott_android.db.dao.WatchListDao;
import com.calvinia.ott_android.db.dao.WatchListDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MainDB_Impl extends MainDB {
  // Must name every table made in createAllTables; dropping, clearing and change tracking see only
  // these.
  private static final String[] TABLES = {"User", "Profile", "Setting", "Download", "WatchList"};

  // volatile so a DAO stored on one thread is seen fully built by others; each field starts null
  // and is filled on first use.
  private volatile UserDao _userDao;

  private volatile ProfileDao _profileDao;

  private volatile SettingDao _settingDao;

  private volatile DownloadDao _downloadDao;

  private volatile WatchListDao _watchListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; createAllTables runs when the file has no
    // schema yet.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT ids are never reused after deletion, and an id of 0 from a DAO insert is
        // turned into NULL so SQLite picks the next one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `token` TEXT, `packageName` TEXT, `mobile` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `profileName` TEXT, `profileType` TEXT, `profilePicture` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadsSaveInSd` INTEGER NOT NULL, `defaultVideoQuality` TEXT, `downloadWhenWifiIsOn` INTEGER NOT NULL, `downloadWhenDataIsOn` INTEGER NOT NULL, `defaultDownloadQuality` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT, `filePath` TEXT, `title` TEXT, `description` TEXT, `type` TEXT, `contentType` TEXT, `runTime` INTEGER NOT NULL, `poster` TEXT, `expiryTimeStamp` TEXT, `videoUrl` TEXT, `videoChannelId` INTEGER NOT NULL, `tvShowId` TEXT, `seasonNo` TEXT, `episodeNo` TEXT, `tvShowName` TEXT, `tvShowPoster` TEXT, `videoChannelName` TEXT, `downloadStatus` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `description` TEXT, `imageUrl` TEXT, `slug` TEXT, `posterType` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // A table missing from TABLES would survive this loop.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is kept for RoomDatabase's own queries, and the tracker then watches
        // TABLES so observers hear of writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ott.db.main.v1", "ott.db.main.v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory and the file name both come from the builder in DBManager.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check, which allowMainThreadQueries in DBManager relaxes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction, so a failure midway rolls back and no table is left half-cleared. DELETE
      // keeps each table and its AUTOINCREMENT counter, so new ids continue after the old highest.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public UserDao getUserDao() {
    // Built on the first call with this database and reused afterwards.
    if (_userDao == null) {
      _userDao = new UserDao_Impl(this);
    }
    return _userDao;
  }

  @Override
  public ProfileDao getProfileDao() {
    if (_profileDao == null) {
      _profileDao = new ProfileDao_Impl(this);
    }
    return _profileDao;
  }

  @Override
  public SettingDao getSettingDao() {
    if (_settingDao == null) {
      _settingDao = new SettingDao_Impl(this);
    }
    return _settingDao;
  }

  @Override
  public DownloadDao getDownloadDao() {
    if (_downloadDao == null) {
      _downloadDao = new DownloadDao_Impl(this);
    }
    return _downloadDao;
  }

  @Override
  public WatchListDao getWatchListDao() {
    if (_watchListDao == null) {
      _watchListDao = new WatchListDao_Impl(this);
    }
    return _watchListDao;
  }
}
