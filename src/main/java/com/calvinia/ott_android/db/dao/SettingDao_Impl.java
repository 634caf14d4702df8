/*
 * Saves and loads Setting rows in SQLite through Room. The constructor creates insert, delete and
 * update adapters on one RoomDatabase, and each write method runs one adapter batch call inside
 * its own transaction. The synchronous methods work on the caller's thread, while the Maybe and
 * Single variants defer the same work until subscription. getSettingList reads every row back into
 * new Setting objects. If any row in a batch throws, endTransaction runs without
 * setTransactionSuccessful and the whole batch rolls back.
 */
package com.calvinia.ott_android.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvinia.ott_android.db.entitiy.Setting;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl extends SettingDao {
  // Single database handle; every adapter below is built on it, so their statements share its
  // transactions.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Setting> __insertionAdapterOfSetting;

  public final EntityDeletionOrUpdateAdapter<Setting> __deletionAdapterOfSetting;

  public final EntityDeletionOrUpdateAdapter<Setting> __updateAdapterOfSetting;

  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, letting SQLite pick the key. OR REPLACE
        // overwrites a row that already has the given id instead of raising a conflict.
        return "INSERT OR REPLACE INTO `Setting` (`id`,`defaultVideoQuality`,`defaultDownloadQuality`,`downloadWhenWifiIsOn`,`downloadWhenDataIsOn`,`downloadsSaveInSd`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // Order must match the column list above. The int id and the three int flags are widened
        // to long for bindLong.
        stmt.bindLong(1, value.id);
        // bindString rejects null, so each null quality string is bound as SQL NULL instead.
        if (value.defaultVideoQuality == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.defaultVideoQuality);
        }
        if (value.defaultDownloadQuality == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.defaultDownloadQuality);
        }
        // The three download flags are stored as plain integers; any int value is written
        // unchanged.
        stmt.bindLong(4, value.downloadWhenWifiIsOn);
        stmt.bindLong(5, value.downloadWhenDataIsOn);
        stmt.bindLong(6, value.downloadsSaveInSd);
      }
    };
    this.__deletionAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // Only id is compared; a Setting whose id matches no row removes nothing and adds 0 to the
        // total.
        return "DELETE FROM `Setting` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception that propagates out of
        // handleMultiple and rolls back the batch.
        return "UPDATE OR ABORT `Setting` SET `id` = ?,`defaultVideoQuality` = ?,`defaultDownloadQuality` = ?,`downloadWhenWifiIsOn` = ?,`downloadWhenDataIsOn` = ?,`downloadsSaveInSd` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.id);
        if (value.defaultVideoQuality == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.defaultVideoQuality);
        }
        if (value.defaultDownloadQuality == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.defaultDownloadQuality);
        }
        stmt.bindLong(4, value.downloadWhenWifiIsOn);
        stmt.bindLong(5, value.downloadWhenDataIsOn);
        stmt.bindLong(6, value.downloadsSaveInSd);
        // Position 7 fills the WHERE clause with the same id bound at position 1, so the update
        // targets the row holding this object's own id.
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public Maybe<List<Long>> insertAllAsync(final Setting... entries) {
    // fromCallable runs nothing until subscription. insertAndReturnIdsList never returns null, so
    // this Maybe always emits a list rather than completing empty.
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One row ID comes back per Setting, in argument order; no arguments gives an empty
          // list.
          List<Long> _result = __insertionAdapterOfSetting.insertAndReturnIdsList(entries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> insertAllSync(final Setting... settings) {
    // The synchronous path first rejects calls made inside a suspending transaction; the Rx
    // callables skip this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSetting.insertAndReturnIdsList(settings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> deleteAllAsync(final Setting... settings) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // The result sums rows actually deleted, not settings passed. For example, 2 settings
          // with only 1 stored id gives 1.
          _total += __deletionAdapterOfSetting.handleMultiple(settings);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteAllSync(final Setting... settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfSetting.handleMultiple(settings);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> updateAllAsync(final Setting... settings) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // A Setting whose id is missing contributes 0, so the total can be less than the
          // argument count.
          _total += __updateAdapterOfSetting.handleMultiple(settings);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateAllSync(final Setting... settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfSetting.handleMultiple(settings);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Setting> getSettingList() {
    final String _sql = "SELECT `Setting`.`id` AS `id`, `Setting`.`defaultVideoQuality` AS `defaultVideoQuality`, `Setting`.`defaultDownloadQuality` AS `defaultDownloadQuality`, `Setting`.`downloadWhenWifiIsOn` AS `downloadWhenWifiIsOn`, `Setting`.`downloadWhenDataIsOn` AS `downloadWhenDataIsOn`, `Setting`.`downloadsSaveInSd` AS `downloadsSaveInSd` FROM Setting";
    // No bind arguments. The pooled statement is handed back in finally once reading is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied in memory; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are fetched once; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDefaultVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultVideoQuality");
      final int _cursorIndexOfDefaultDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDownloadQuality");
      final int _cursorIndexOfDownloadWhenWifiIsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadWhenWifiIsOn");
      final int _cursorIndexOfDownloadWhenDataIsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadWhenDataIsOn");
      final int _cursorIndexOfDownloadsSaveInSd = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadsSaveInSd");
      // Sized to the row count; an empty table gives an empty list.
      final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Setting _item;
        _item = new Setting();
        // id is read with getInt even though it was bound with bindLong, so the value must fit in
        // an int.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.defaultVideoQuality = _cursor.getString(_cursorIndexOfDefaultVideoQuality);
        _item.defaultDownloadQuality = _cursor.getString(_cursorIndexOfDefaultDownloadQuality);
        // getInt returns 0 for a NULL flag column.
        _item.downloadWhenWifiIsOn = _cursor.getInt(_cursorIndexOfDownloadWhenWifiIsOn);
        _item.downloadWhenDataIsOn = _cursor.getInt(_cursorIndexOfDownloadWhenDataIsOn);
        _item.downloadsSaveInSd = _cursor.getInt(_cursorIndexOfDownloadsSaveInSd);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the statement is released, on success and on error alike.
      _cursor.close();
      _statement.release();
    }
  }
}
