// Stand-in for xUtils 2 (com.lidroid.xutils): the database helper DbUtils over android.database.sqlite; an entity class's
// table is named after the class (simple name). SQLite's own errors reach the caller as they are.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) dbDir/dbName; a stored version other than dbVersion is handed to the listener, then stored. */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener listener) {
        new File(dbDir).mkdirs();
        // Opens a new connection on each call; xUtils 2 reuses one DbUtils per database name.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
        int oldVersion = db.database.getVersion();
        // A new file, at version 0, reaches the listener too; xUtils 2 skips it then, and drops
        // the tables when no listener is set.
        if (oldVersion != dbVersion) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void close() {
        database.close();
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", tableName(entityType));
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    /** Deletes the rows that match the condition (all rows without one); a table not yet made has none. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String sql = "DELETE FROM \"" + tableName(entityType) + "\"" + (whereBuilder != null ? " WHERE " + whereBuilder.getClause() : "");
        Object[] args = whereBuilder != null ? new Object[]{whereBuilder.getValue()} : new Object[0];
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            log(sql);
            database.execSQL(sql, args);
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql);
    }

    private Cursor query(String sql, String... args) throws DbException {
        log(sql);
        return database.rawQuery(sql, args);
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        database.execSQL(sql);
    }

    private static String tableName(Class<?> entityType) {
        // Ignores @Table and uses the simple name; xUtils 2 takes @Table's name, else the full
        // class name with dots turned to underscores.
        return entityType.getSimpleName();
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }
}
