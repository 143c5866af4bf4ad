package com.ixsatix.module.common.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The database of this module (DBLaunch opens it at app start); it holds the ImageMatting table.
 */
@Database(entities = {ImageMatting.class}, version = 1, exportSchema = false)
public abstract class CommonDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "module_common.db";

    private static volatile CommonDatabase instance;

    public abstract ImageMattingDao imageMattingDao();

    public static CommonDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), CommonDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }
}
