/*
 * Implements UserDao's writes and read for the User table. The constructor prepares insert, delete
 * and update adapters that bind a User's fields to their SQL, and each write method runs one
 * adapter over all entries inside a single transaction on the shared database. Sync forms do this
 * at once on the calling thread, while Async forms wrap it in an RxJava Maybe or Single that runs
 * on subscription. getUsers maps every row to a new User.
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

import com.calvinia.ott_android.db.entitiy.User;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // Database shared with MainDB_Impl; every adapter and query here runs on its connection and
  // transactions.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list in the query: 1 id, 2 userId, 3 name, 4 email, 5
    // token, 6 packageName, 7 mobile.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL so SQLite assigns the next AUTOINCREMENT id. With 5
        // the highest id used, a User with id 0 becomes row 6, while one with id 5 replaces row 5
        // entirely, because REPLACE deletes the old row first.
        return "INSERT OR REPLACE INTO `User` (`id`,`userId`,`name`,`email`,`token`,`packageName`,`mobile`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        // Null Strings are bound as SQL NULL, since bindString rejects null.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.email);
        }
        if (value.token == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.token);
        }
        if (value.packageName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.packageName);
        }
        if (value.mobile == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mobile);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only the id matters; a User whose id matches no row counts as 0, not as an error.
        return "DELETE FROM `User` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure throws, and the caller's transaction then ends
        // uncommitted, undoing earlier entries of the batch.
        return "UPDATE OR ABORT `User` SET `id` = ?,`userId` = ?,`name` = ?,`email` = ?,`token` = ?,`packageName` = ?,`mobile` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.email);
        }
        if (value.token == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.token);
        }
        if (value.packageName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.packageName);
        }
        if (value.mobile == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mobile);
        }
        // Position 8 is the WHERE key, and position 1 writes the same id back, so the row keeps
        // its key while every other column is overwritten, nulls included.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public Maybe<List<Long>> insertAllAsync(final User... entries) {
    // Nothing touches the database until subscription; an exception in the callable reaches the
    // subscriber as onError.
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One row id per entry, in argument order; for id 0 entries these are the ids SQLite
          // just assigned. An empty argument list gives an empty list.
          List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(entries);
          // Marked successful only after all entries went in; if one throws, endTransaction in
          // finally rolls back the whole batch.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> insertAllSync(final User... entries) {
    // Room's check that this blocking call is not made inside a suspending transaction; the Async
    // forms omit it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> deleteAllAsync(final User... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple runs the DELETE once per entry and sums the changed rows, so three
          // Users of which one no longer exists give 2.
          _total += __deletionAdapterOfUser.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteAllSync(final User... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfUser.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> updateAllAsync(final User... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __updateAdapterOfUser.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateAllSync(final User... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfUser.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getUsers() {
    final String _sql = "SELECT `User`.`id` AS `id`, `User`.`userId` AS `userId`, `User`.`name` AS `name`, `User`.`email` AS `email`, `User`.`token` AS `token`, `User`.`packageName` AS `packageName`, `User`.`mobile` AS `mobile` FROM User";
    // Pooled statement with no bind arguments; it is released in finally and must not be used
    // after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, not per row; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      // Sized to the row count; an empty table yields an empty list, never null. Rows come in no
      // defined order, as the query has no ORDER BY.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        // getString returns null for a NULL column, so an absent name, email, token, packageName
        // or mobile stays null.
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.token = _cursor.getString(_cursorIndexOfToken);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
