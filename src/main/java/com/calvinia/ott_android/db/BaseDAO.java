/*
 * Gives every entity DAO the same batch writes in two forms: the Async ones return RxJava sources
 * that do nothing until subscribed, and the Sync ones block the calling thread. Inserts return row
 * ids, while deletes and updates match rows by primary key and return how many rows changed.
 */
package com.calvinia.ott_android.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Write methods shared by every DAO; each DAO's _Impl gives them bodies. Inserts replace a row with
 * the same key.
 */
public abstract class BaseDAO<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract Maybe<List<Long>> insertAllAsync(T... entries);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insertAllSync(T... entries);

    @Delete
    public abstract Single<Integer> deleteAllAsync(T... entries);

    @Delete
    public abstract int deleteAllSync(T... entries);

    @Update
    public abstract Single<Integer> updateAllAsync(T... entries);

    @Update
    public abstract int updateAllSync(T... entries);
}
