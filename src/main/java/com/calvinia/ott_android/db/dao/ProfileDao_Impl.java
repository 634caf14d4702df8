/*
 * Stores and loads Profile objects in SQLite through Room. The constructor builds three statement
 * adapters on one RoomDatabase: insert-or-replace, delete by id and update by id. Each write
 * method wraps a single adapter batch call in a transaction. The synchronous variants run on the
 * calling thread, while the async variants return RxJava sources that do the same work only when
 * subscribed. getProfiles reads the whole table and maps each row into a new Profile. If any
 * statement in a batch throws, endTransaction runs without setTransactionSuccessful, so the whole
 * batch is rolled back.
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

import com.calvinia.ott_android.db.entitiy.Profile;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl extends ProfileDao {
  // Database shared by every adapter and query here; a transaction begun on it covers all adapter
  // statements run before its endTransaction.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  public final EntityDeletionOrUpdateAdapter<Profile> __deletionAdapterOfProfile;

  public final EntityDeletionOrUpdateAdapter<Profile> __updateAdapterOfProfile;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Profile whose id is 0 is stored with a key
        // SQLite assigns. OR REPLACE makes an insert whose id already exists overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `Profile` (`id`,`profileId`,`profileName`,`profilePicture`,`profileType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Bind positions follow the column list in the query above; changing one without the other
        // writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.profileId);
        // bindString rejects null, so each nullable string goes through bindNull instead;
        // getProfiles then reads it back as null.
        if (value.profileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.profileName);
        }
        if (value.profilePicture == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.profilePicture);
        }
        if (value.profileType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.profileType);
        }
      }
    };
    this.__deletionAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the Profile are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `Profile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception, which also leaves the enclosing
        // transaction unsuccessful and rolls the batch back.
        return "UPDATE OR ABORT `Profile` SET `id` = ?,`profileId` = ?,`profileName` = ?,`profilePicture` = ?,`profileType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.profileId);
        if (value.profileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.profileName);
        }
        if (value.profilePicture == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.profilePicture);
        }
        if (value.profileType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.profileType);
        }
        // Parameter 6 is the WHERE key, so each Profile rewrites the row holding its own id; an id
        // with no row changes nothing and adds 0 to the count.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public Maybe<List<Long>> insertAllAsync(final Profile... entries) {
    // fromCallable defers all database work until subscription. The returned list is never null,
    // so the Maybe always succeeds rather than completing empty, even with no entries.
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields one row ID per entry in argument order; no entries gives an empty list.
          List<Long> _result = __insertionAdapterOfProfile.insertAndReturnIdsList(entries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> insertAllSync(final Profile... profiles) {
    // Only the synchronous methods make this check, failing fast when called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProfile.insertAndReturnIdsList(profiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> deleteAllAsync(final Profile... profiles) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple runs the DELETE once per Profile and sums the affected rows. For
          // example, 3 profiles of which 1 has no stored row gives 2.
          _total += __deletionAdapterOfProfile.handleMultiple(profiles);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteAllSync(final Profile... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfProfile.handleMultiple(profiles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> updateAllAsync(final Profile... profiles) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // The count is rows actually changed, not profiles passed; an empty argument list
          // returns 0.
          _total += __updateAdapterOfProfile.handleMultiple(profiles);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateAllSync(final Profile... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfProfile.handleMultiple(profiles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Profile> getProfiles() {
    final String _sql = "SELECT `Profile`.`id` AS `id`, `Profile`.`profileId` AS `profileId`, `Profile`.`profileName` AS `profileName`, `Profile`.`profilePicture` AS `profilePicture`, `Profile`.`profileType` AS `profileType` FROM Profile";
    // Zero bind arguments. The statement comes from a shared pool and must be released once the
    // cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop; a missing column throws rather than reading the
      // wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profileType");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        _item = new Profile();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.profileId = _cursor.getLong(_cursorIndexOfProfileId);
        // getString returns null for NULL columns, matching what bindNull wrote.
        _item.profileName = _cursor.getString(_cursorIndexOfProfileName);
        _item.profilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        _item.profileType = _cursor.getString(_cursorIndexOfProfileType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor before returning the statement to the pool, even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
