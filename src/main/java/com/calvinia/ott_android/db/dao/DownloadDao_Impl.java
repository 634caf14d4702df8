/*
 * Implements DownloadDao against a RoomDatabase. Three statement adapters are built once in the
 * constructor and handle insert, delete and update of Download rows. Two cursor readers turn
 * SELECT results back into Download objects. Every write runs inside a transaction that is marked
 * successful only after the adapter finishes, so each batch is committed whole or rolled back
 * whole. The Async variants wrap the same work in a lazily run RxJava Maybe or Single, while the
 * Sync variants run at once on the calling thread. The adapters bind by position, so the column
 * order in each write SQL string must stay aligned with its bind indexes.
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

import com.calvinia.ott_android.db.entitiy.Download;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO whose four fields are all set once in the constructor and shared by every call on
 * this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl extends DownloadDao {
  // Database that every statement and transaction goes through; the adapters below are bound to
  // this same instance, so a transaction begun here covers their writes.
  public final RoomDatabase __db;

  // Insert statement holder reused for every insert call; it uses INSERT OR REPLACE, so an entry
  // whose key already exists overwrites that row.
  public final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

  // Delete statement holder that matches rows by id alone; every other field of the passed entity
  // is ignored.
  public final EntityDeletionOrUpdateAdapter<Download> __deletionAdapterOfDownload;

  // Update statement holder that rewrites all nineteen columns of the row whose id equals the
  // entity's id.
  public final EntityDeletionOrUpdateAdapter<Download> __updateAdapterOfDownload;

  // Builds the three adapters against the given database; each supplies its SQL through
  // createQuery and fills placeholders through bind, so a column added to Download must be added
  // to both, at matching positions.
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity still holding the default id is
        // not stored under key 0; any other id is written as given and, through OR REPLACE,
        // replaces the row already holding it. Placeholder n receives the nth column in this list.
        return "INSERT OR REPLACE INTO `Download` (`id`,`downloadId`,`downloadStatus`,`contentType`,`poster`,`videoUrl`,`tvShowPoster`,`filePath`,`title`,`description`,`runTime`,`expiryTimeStamp`,`type`,`episodeNo`,`seasonNo`,`tvShowName`,`tvShowId`,`videoChannelName`,`videoChannelId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // Indexes follow the column list: 1 is id, 2 downloadId, and so on up to 19 for
        // videoChannelId; primitive fields such as id are bound directly with no null check.
        stmt.bindLong(1, value.id);
        // Each nullable String field gets an explicit bindNull when null instead of going through
        // bindString; the same pattern repeats for every String column below.
        if (value.downloadId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.downloadId);
        }
        // downloadStatus is a primitive int, so it is always bound as a number; an unset status is
        // stored as 0.
        stmt.bindLong(3, value.downloadStatus);
        if (value.contentType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.contentType);
        }
        if (value.poster == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.poster);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videoUrl);
        }
        if (value.tvShowPoster == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tvShowPoster);
        }
        if (value.filePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.filePath);
        }
        if (value.title == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.description);
        }
        // runTime is also primitive and goes in as a number, 0 when unset.
        stmt.bindLong(11, value.runTime);
        if (value.expiryTimeStamp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.expiryTimeStamp);
        }
        if (value.type == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.type);
        }
        if (value.episodeNo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.episodeNo);
        }
        if (value.seasonNo == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.seasonNo);
        }
        if (value.tvShowName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tvShowName);
        }
        if (value.tvShowId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tvShowId);
        }
        if (value.videoChannelName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.videoChannelName);
        }
        // Placeholder 19 closes the column list; bind must fill exactly as many indexes as the SQL
        // has placeholders.
        stmt.bindLong(19, value.videoChannelId);
      }
    };
    // Deletion needs only the key: one placeholder, bound from the entity's id.
    this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Download` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // An entity whose id matches no row deletes nothing and adds 0 to the count returned by
        // handleMultiple.
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter repeats the insert binding for indexes 1 to 19 and adds index 20 for the
    // WHERE clause.
    this.__updateAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw instead of skipping the row; because the
        // callers run inside a transaction, the throw rolls back every entry in the batch. The id
        // is both set and matched from the same field, so an update can never move a row to a new
        // key.
        return "UPDATE OR ABORT `Download` SET `id` = ?,`downloadId` = ?,`downloadStatus` = ?,`contentType` = ?,`poster` = ?,`videoUrl` = ?,`tvShowPoster` = ?,`filePath` = ?,`title` = ?,`description` = ?,`runTime` = ?,`expiryTimeStamp` = ?,`type` = ?,`episodeNo` = ?,`seasonNo` = ?,`tvShowName` = ?,`tvShowId` = ?,`videoChannelName` = ?,`videoChannelId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // Indexes 1 to 19 must mirror the SET list exactly as in the insert bind above; a mismatch
        // could write fields into the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.downloadId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.downloadId);
        }
        stmt.bindLong(3, value.downloadStatus);
        if (value.contentType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.contentType);
        }
        if (value.poster == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.poster);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videoUrl);
        }
        if (value.tvShowPoster == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tvShowPoster);
        }
        if (value.filePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.filePath);
        }
        if (value.title == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.description);
        }
        stmt.bindLong(11, value.runTime);
        if (value.expiryTimeStamp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.expiryTimeStamp);
        }
        if (value.type == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.type);
        }
        if (value.episodeNo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.episodeNo);
        }
        if (value.seasonNo == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.seasonNo);
        }
        if (value.tvShowName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tvShowName);
        }
        if (value.tvShowId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tvShowId);
        }
        if (value.videoChannelName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.videoChannelName);
        }
        stmt.bindLong(19, value.videoChannelId);
        // Index 20 feeds WHERE `id` = ? with the same id as index 1, so an entity whose id has no
        // row updates nothing and counts 0.
        stmt.bindLong(20, value.id);
      }
    };
  }

  // Returns a Maybe that runs the insert only when subscribed, on whatever thread the subscription
  // uses; nothing touches the database at call time. It emits the list of row ids, or an error if
  // the insert throws.
  @Override
  public Maybe<List<Long>> insertAllAsync(final Download... entries) {
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // Begin, mark successful, end: if insertAndReturnIdsList throws, setTransactionSuccessful
        // is skipped and endTransaction in the finally block rolls back every entry of the call.
        __db.beginTransaction();
        try {
          // Yields one row id per entry, in argument order; with no entries the list is empty.
          List<Long> _result = __insertionAdapterOfDownload.insertAndReturnIdsList(entries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Same insert as insertAllAsync but run at once on the calling thread, returning the ids
  // directly and throwing on failure.
  @Override
  public List<Long> insertAllSync(Download... entries) {
    // Fails fast when called while a suspending transaction is open on this database, before a
    // blocking transaction is started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDownload.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the given entries by id inside one transaction when the Single is subscribed, emitting
  // how many rows were removed. Example: three entries, one of which was never stored, emit 2.
  @Override
  public Single<Integer> deleteAllAsync(final Download... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per entry and sums the affected-row counts, so a
          // duplicate entry counts once, because its second delete finds no row.
          _total +=__deletionAdapterOfDownload.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking form of deleteAllAsync, with the same transaction and count, returned directly.
  @Override
  public int deleteAllSync(Download... entries) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // All deletes share the transaction begun above, so an exception from any entry leaves the
      // table as it was before the call.
      _total +=__deletionAdapterOfDownload.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entry's row by id inside one transaction when the Single is subscribed and emits
  // the number of rows changed; entries whose id matches no row add 0.
  @Override
  public Single<Integer> updateAllAsync(final Download... entries) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // A constraint conflict under OR ABORT throws here, so setTransactionSuccessful is never
          // reached and the whole batch rolls back; the Single then signals the error.
          _total +=__updateAdapterOfDownload.handleMultiple(entries);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking form of updateAllAsync with the same transaction rules.
  @Override
  public int updateAllSync(Download... entries) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Example: updating two stored entries and one with an unknown id returns 2.
      _total +=__updateAdapterOfDownload.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the whole Download table into a new list on the calling thread; an empty table yields an
  // empty list, never null. The query has no ORDER BY, so rows come back in whatever order SQLite
  // returns them.
  @Override
  public List<Download> getAllDownloads() {
    // Columns are aliased to the entity field names so the lookups below can find them by name.
    final String _sql = "SELECT `Download`.`id` AS `id`, `Download`.`downloadId` AS `downloadId`, `Download`.`downloadStatus` AS `downloadStatus`, `Download`.`contentType` AS `contentType`, `Download`.`poster` AS `poster`, `Download`.`videoUrl` AS `videoUrl`, `Download`.`tvShowPoster` AS `tvShowPoster`, `Download`.`filePath` AS `filePath`, `Download`.`title` AS `title`, `Download`.`description` AS `description`, `Download`.`runTime` AS `runTime`, `Download`.`expiryTimeStamp` AS `expiryTimeStamp`, `Download`.`type` AS `type`, `Download`.`episodeNo` AS `episodeNo`, `Download`.`seasonNo` AS `seasonNo`, `Download`.`tvShowName` AS `tvShowName`, `Download`.`tvShowId` AS `tvShowId`, `Download`.`videoChannelName` AS `videoChannelName`, `Download`.`videoChannelId` AS `videoChannelId` FROM Download";
    // Takes a pooled statement with zero arguments; it must be released once the cursor is done,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run while a suspending transaction is open, since this read blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal,
    // so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, and reused for every row; a
      // missing column throws at once instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfTvShowPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowPoster");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "runTime");
      final int _cursorIndexOfExpiryTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeStamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEpisodeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
      final int _cursorIndexOfSeasonNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
      final int _cursorIndexOfTvShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowName");
      final int _cursorIndexOfTvShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowId");
      final int _cursorIndexOfVideoChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelName");
      final int _cursorIndexOfVideoChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelId");
      // getCount sizes the list up front to the number of rows the loop will read.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      // Each row is read field by field into temporaries and then copied onto a fresh Download.
      while(_cursor.moveToNext()) {
        final Download _item;
        final long _tmpId;
        // Primitive columns are read straight from the cursor; String columns are checked with
        // isNull first so that a SQL NULL becomes a Java null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDownloadId;
        if (_cursor.isNull(_cursorIndexOfDownloadId)) {
          _tmpDownloadId = null;
        } else {
          _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpTvShowPoster;
        if (_cursor.isNull(_cursorIndexOfTvShowPoster)) {
          _tmpTvShowPoster = null;
        } else {
          _tmpTvShowPoster = _cursor.getString(_cursorIndexOfTvShowPoster);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpRunTime;
        _tmpRunTime = _cursor.getInt(_cursorIndexOfRunTime);
        final String _tmpExpiryTimeStamp;
        if (_cursor.isNull(_cursorIndexOfExpiryTimeStamp)) {
          _tmpExpiryTimeStamp = null;
        } else {
          _tmpExpiryTimeStamp = _cursor.getString(_cursorIndexOfExpiryTimeStamp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpEpisodeNo;
        if (_cursor.isNull(_cursorIndexOfEpisodeNo)) {
          _tmpEpisodeNo = null;
        } else {
          _tmpEpisodeNo = _cursor.getString(_cursorIndexOfEpisodeNo);
        }
        final String _tmpSeasonNo;
        if (_cursor.isNull(_cursorIndexOfSeasonNo)) {
          _tmpSeasonNo = null;
        } else {
          _tmpSeasonNo = _cursor.getString(_cursorIndexOfSeasonNo);
        }
        final String _tmpTvShowName;
        if (_cursor.isNull(_cursorIndexOfTvShowName)) {
          _tmpTvShowName = null;
        } else {
          _tmpTvShowName = _cursor.getString(_cursorIndexOfTvShowName);
        }
        final String _tmpTvShowId;
        if (_cursor.isNull(_cursorIndexOfTvShowId)) {
          _tmpTvShowId = null;
        } else {
          _tmpTvShowId = _cursor.getString(_cursorIndexOfTvShowId);
        }
        final String _tmpVideoChannelName;
        if (_cursor.isNull(_cursorIndexOfVideoChannelName)) {
          _tmpVideoChannelName = null;
        } else {
          _tmpVideoChannelName = _cursor.getString(_cursorIndexOfVideoChannelName);
        }
        final long _tmpVideoChannelId;
        // videoChannelId is read as a long, matching bindLong on the write side.
        _tmpVideoChannelId = _cursor.getLong(_cursorIndexOfVideoChannelId);
        // A new object per row means the caller gets its own Download and can change it without
        // writing to the database.
        _item = new Download();
        _item.id = _tmpId;
        _item.downloadId = _tmpDownloadId;
        _item.downloadStatus = _tmpDownloadStatus;
        _item.contentType = _tmpContentType;
        _item.poster = _tmpPoster;
        _item.videoUrl = _tmpVideoUrl;
        _item.tvShowPoster = _tmpTvShowPoster;
        _item.filePath = _tmpFilePath;
        _item.title = _tmpTitle;
        _item.description = _tmpDescription;
        _item.runTime = _tmpRunTime;
        _item.expiryTimeStamp = _tmpExpiryTimeStamp;
        _item.type = _tmpType;
        _item.episodeNo = _tmpEpisodeNo;
        _item.seasonNo = _tmpSeasonNo;
        _item.tvShowName = _tmpTvShowName;
        _item.tvShowId = _tmpTvShowId;
        _item.videoChannelName = _tmpVideoChannelName;
        _item.videoChannelId = _tmpVideoChannelId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, including a failed column lookup, so neither the cursor nor the pooled
      // statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row whose downloadId equals the argument and returns null when none matches. A
  // null argument binds SQL NULL, and `downloadId = NULL` is never true in SQL, so passing null
  // always returns null.
  @Override
  public Download getDownloadByDownloadId(String downloadId) {
    final String _sql = "SELECT `Download`.`id` AS `id`, `Download`.`downloadId` AS `downloadId`, `Download`.`downloadStatus` AS `downloadStatus`, `Download`.`contentType` AS `contentType`, `Download`.`poster` AS `poster`, `Download`.`videoUrl` AS `videoUrl`, `Download`.`tvShowPoster` AS `tvShowPoster`, `Download`.`filePath` AS `filePath`, `Download`.`title` AS `title`, `Download`.`description` AS `description`, `Download`.`runTime` AS `runTime`, `Download`.`expiryTimeStamp` AS `expiryTimeStamp`, `Download`.`type` AS `type`, `Download`.`episodeNo` AS `episodeNo`, `Download`.`seasonNo` AS `seasonNo`, `Download`.`tvShowName` AS `tvShowName`, `Download`.`tvShowId` AS `tvShowId`, `Download`.`videoChannelName` AS `videoChannelName`, `Download`.`videoChannelId` AS `videoChannelId` FROM Download WHERE downloadId =? ";
    // One placeholder, for the downloadId value; binding uses index 1 because SQL arguments are
    // 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadId);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied, non-cancellable read as getAllDownloads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfTvShowPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowPoster");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "runTime");
      final int _cursorIndexOfExpiryTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeStamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEpisodeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
      final int _cursorIndexOfSeasonNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
      final int _cursorIndexOfTvShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowName");
      final int _cursorIndexOfTvShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowId");
      final int _cursorIndexOfVideoChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelName");
      final int _cursorIndexOfVideoChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelId");
      final Download _result;
      // Only the first matching row is read; if several rows share this downloadId the rest are
      // ignored, and which one comes first is left to SQLite.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDownloadId;
        if (_cursor.isNull(_cursorIndexOfDownloadId)) {
          _tmpDownloadId = null;
        } else {
          _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
        }
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpTvShowPoster;
        if (_cursor.isNull(_cursorIndexOfTvShowPoster)) {
          _tmpTvShowPoster = null;
        } else {
          _tmpTvShowPoster = _cursor.getString(_cursorIndexOfTvShowPoster);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpRunTime;
        _tmpRunTime = _cursor.getInt(_cursorIndexOfRunTime);
        final String _tmpExpiryTimeStamp;
        if (_cursor.isNull(_cursorIndexOfExpiryTimeStamp)) {
          _tmpExpiryTimeStamp = null;
        } else {
          _tmpExpiryTimeStamp = _cursor.getString(_cursorIndexOfExpiryTimeStamp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpEpisodeNo;
        if (_cursor.isNull(_cursorIndexOfEpisodeNo)) {
          _tmpEpisodeNo = null;
        } else {
          _tmpEpisodeNo = _cursor.getString(_cursorIndexOfEpisodeNo);
        }
        final String _tmpSeasonNo;
        if (_cursor.isNull(_cursorIndexOfSeasonNo)) {
          _tmpSeasonNo = null;
        } else {
          _tmpSeasonNo = _cursor.getString(_cursorIndexOfSeasonNo);
        }
        final String _tmpTvShowName;
        if (_cursor.isNull(_cursorIndexOfTvShowName)) {
          _tmpTvShowName = null;
        } else {
          _tmpTvShowName = _cursor.getString(_cursorIndexOfTvShowName);
        }
        final String _tmpTvShowId;
        if (_cursor.isNull(_cursorIndexOfTvShowId)) {
          _tmpTvShowId = null;
        } else {
          _tmpTvShowId = _cursor.getString(_cursorIndexOfTvShowId);
        }
        final String _tmpVideoChannelName;
        if (_cursor.isNull(_cursorIndexOfVideoChannelName)) {
          _tmpVideoChannelName = null;
        } else {
          _tmpVideoChannelName = _cursor.getString(_cursorIndexOfVideoChannelName);
        }
        final long _tmpVideoChannelId;
        _tmpVideoChannelId = _cursor.getLong(_cursorIndexOfVideoChannelId);
        // Fields are filled exactly as in getAllDownloads, so a change to the mapping there must
        // be repeated here.
        _result = new Download();
        _result.id = _tmpId;
        _result.downloadId = _tmpDownloadId;
        _result.downloadStatus = _tmpDownloadStatus;
        _result.contentType = _tmpContentType;
        _result.poster = _tmpPoster;
        _result.videoUrl = _tmpVideoUrl;
        _result.tvShowPoster = _tmpTvShowPoster;
        _result.filePath = _tmpFilePath;
        _result.title = _tmpTitle;
        _result.description = _tmpDescription;
        _result.runTime = _tmpRunTime;
        _result.expiryTimeStamp = _tmpExpiryTimeStamp;
        _result.type = _tmpType;
        _result.episodeNo = _tmpEpisodeNo;
        _result.seasonNo = _tmpSeasonNo;
        _result.tvShowName = _tmpTvShowName;
        _result.tvShowId = _tmpTvShowId;
        _result.videoChannelName = _tmpVideoChannelName;
        _result.videoChannelId = _tmpVideoChannelId;
      } else {
        // With no matching row the method returns null rather than throwing, so callers must check
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released on every path, as in getAllDownloads.
      _cursor.close();
      _statement.release();
    }
  }
}
