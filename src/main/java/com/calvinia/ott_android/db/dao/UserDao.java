/*
 * Declares Room access to User rows: an unfiltered query over the whole User table, plus
 * operations inherited from BaseDAO.
 */
package com.calvinia.ott_android.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calvinia.ott_android.db.BaseDAO;
import com.calvinia.ott_android.db.entitiy.User;

import java.util.List;

@Dao
public abstract class UserDao extends BaseDAO<User> {

    @Query("SELECT * FROM User")
    public abstract List<User> getUsers();

}
