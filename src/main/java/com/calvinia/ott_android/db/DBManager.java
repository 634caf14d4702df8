/*
 * Keeps one Room database for the process, built on the first getInstance call and handed to every
 * later caller.
 */
package com.calvinia.ott_android.db;

import androidx.room.Room;

import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.db.constants.DBConstants;

/**
 * Holds the one main database. Screens and adapters query it on the main thread, so that is allowed.
 */
public class DBManager {
    private static DBManager instance;
    private final MainDB mainDB;

    private DBManager() {
        mainDB = Room.databaseBuilder(RootApplication.getAppContext(), MainDB.class, DBConstants.MAIN_DB_NAME.getStringValue())
                .allowMainThreadQueries()
                .build();
    }

    /**
     * synchronized so two threads calling first cannot each build a database on the same file.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public MainDB getMainDB() {
        return mainDB;
    }
}
