/*
 * Implements WatchListDao for the WatchList table. The constructor prepares insert, delete and
 * update adapters that bind a WatchList's id, title, description, imageUrl, slug and posterType.
 * Each write method wraps one adapter pass over all its arguments in a single transaction on the
 * shared database. Sync forms block the caller, while Async forms return a Maybe or Single that
 * does the same work when subscribed. getWatchLists maps every row to a fresh WatchList.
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

import com.calvinia.ott_android.db.entitiy.WatchList;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchListDao_Impl extends WatchListDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<WatchList> __insertionAdapterOfWatchList;

  public final EntityDeletionOrUpdateAdapter<WatchList> __deletionAdapterOfWatchList;

  public final EntityDeletionOrUpdateAdapter<WatchList> __updateAdapterOfWatchList;

  public WatchListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchList = new EntityInsertionAdapter<WatchList>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound, but nullif turns it into NULL, so a new entry gets the next
        // AUTOINCREMENT id, e.g. 4 after 1 to 3. A nonzero id that already exists makes REPLACE
        // delete and reinsert that row.
        return "INSERT OR REPLACE INTO `WatchList` (`id`,`title`,`description`,`imageUrl`,`slug`,`posterType`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchList value) {
        stmt.bindLong(1, value.id);
        // Each nullable String field binds SQL NULL when null, because bindString would throw.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        if (value.slug == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.slug);
        }
        if (value.posterType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.posterType);
        }
      }
    };
    this.__deletionAdapterOfWatchList = new EntityDeletionOrUpdateAdapter<WatchList>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id alone and the slug plays no part, so two entries with the same slug
        // are separate rows.
        return "DELETE FROM `WatchList` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchList value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfWatchList = new EntityDeletionOrUpdateAdapter<WatchList>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, so a WatchList with null fields clears them in the row;
        // position 7 repeats the id as the WHERE key.
        return "UPDATE OR ABORT `WatchList` SET `id` = ?,`title` = ?,`description` = ?,`imageUrl` = ?,`slug` = ?,`posterType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchList value) {
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        if (value.slug == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.slug);
        }
        if (value.posterType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.posterType);
        }
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public Maybe<List<Long>> insertAllAsync(final WatchList... entries) {
    // The transaction runs only when subscribed, on the subscriber's scheduler, and a failure
    // becomes onError.
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Ids come back in argument order, one per entry, including the ones SQLite just
          // assigned.
          List<Long> _result = __insertionAdapterOfWatchList.insertAndReturnIdsList(entries);
          // Reached only if every insert succeeded; otherwise finally ends the transaction without
          // committing and discards all entries.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> insertAllSync(final WatchList... entries) {
    // Blocking forms first assert that they are not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWatchList.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> deleteAllAsync(final WatchList... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Sum of rows removed per entry; entries already gone add 0, so two entries with one
          // missing give 1.
          _total += __deletionAdapterOfWatchList.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteAllSync(final WatchList... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfWatchList.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> updateAllAsync(final WatchList... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Counts rows changed; an entry with no matching id adds 0 rather than inserting.
          _total += __updateAdapterOfWatchList.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateAllSync(final WatchList... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfWatchList.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WatchList> getWatchLists() {
    final String _sql = "SELECT `WatchList`.`id` AS `id`, `WatchList`.`title` AS `title`, `WatchList`.`description` AS `description`, `WatchList`.`imageUrl` AS `imageUrl`, `WatchList`.`slug` AS `slug`, `WatchList`.`posterType` AS `posterType` FROM WatchList";
    // Acquired from Room's pool with zero bind arguments and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved by name once so the loop can read by index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
      // An empty table gives an empty list; the SELECT has no ORDER BY, so callers must not rely
      // on insertion order.
      final List<WatchList> _result = new ArrayList<WatchList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WatchList _item;
        _item = new WatchList();
        // id is NOT NULL, so getLong reads it exactly; the String columns come back null when
        // NULL.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.posterType = _cursor.getString(_cursorIndexOfPosterType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so no cursor or pooled statement leaks.
      _cursor.close();
      _statement.release();
    }
  }
}
