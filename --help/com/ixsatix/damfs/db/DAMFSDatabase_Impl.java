package com.ixsatix.damfs.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of DAMFS, version 2: files, their items, uploaded items and raw data links. The
 * CREATE statements and the schema check below describe the same tables, and the 1 -> 2
 * migration of DAMFSDatabase creates DAMRawDataLinkEntity the same way.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DAMFSDatabase_Impl extends DAMFSDatabase {
  private volatile DAMFileDao _fileDao;

  private volatile DAMUploadedItemDao _uploadedItemDao;

  private volatile DAMRawDataLinkDao _rawDataLinkDao;

  private volatile DAMFileItemDao _fileItemDao;

  private static final String IDENTITY_HASH = "4f3c1a7de2b94e0a8c6b5d2e9f1a7c30";

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    return new RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DAMFileEntity` (`fileId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `uploadStatusExtraData` TEXT NOT NULL, `userId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`fileId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DAMFileItemModel` (`md5` TEXT NOT NULL, `localUrl` TEXT NOT NULL, `remoteUrl` TEXT NOT NULL, `fileId` INTEGER NOT NULL, PRIMARY KEY(`localUrl`, `fileId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DAMUploadedItemEntity` (`remoteUrl` TEXT NOT NULL, PRIMARY KEY(`remoteUrl`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DAMRawDataLinkEntity` (`oldRemoteUrl` TEXT NOT NULL, `newRemoteUrl` TEXT NOT NULL, PRIMARY KEY(`oldRemoteUrl`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DAMFileEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DAMFileItemModel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DAMUploadedItemEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DAMRawDataLinkEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> file = new HashMap<>(5);
        file.put("fileId", column("fileId", "INTEGER", 1));
        file.put("status", column("status", "INTEGER", 0));
        file.put("uploadStatusExtraData", column("uploadStatusExtraData", "TEXT", 0));
        file.put("userId", column("userId", "INTEGER", 0));
        file.put("timestamp", column("timestamp", "INTEGER", 0));
        final Map<String, TableInfo.Column> item = new HashMap<>(4);
        item.put("md5", column("md5", "TEXT", 0));
        item.put("localUrl", column("localUrl", "TEXT", 1));
        item.put("remoteUrl", column("remoteUrl", "TEXT", 0));
        item.put("fileId", column("fileId", "INTEGER", 2));
        final Map<String, TableInfo.Column> uploaded = new HashMap<>(1);
        uploaded.put("remoteUrl", column("remoteUrl", "TEXT", 1));
        final Map<String, TableInfo.Column> link = new HashMap<>(2);
        link.put("oldRemoteUrl", column("oldRemoteUrl", "TEXT", 1));
        link.put("newRemoteUrl", column("newRemoteUrl", "TEXT", 0));
        RoomOpenDelegate.ValidationResult result = validate(connection, "DAMFileEntity", file);
        if (result.isValid) result = validate(connection, "DAMFileItemModel", item);
        if (result.isValid) result = validate(connection, "DAMUploadedItemEntity", uploaded);
        if (result.isValid) result = validate(connection, "DAMRawDataLinkEntity", link);
        return result;
      }
    };
  }

  private static TableInfo.Column column(String name, String type, int primaryKeyPosition) {
    return new TableInfo.Column(name, type, true, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  private static RoomOpenDelegate.ValidationResult validate(SQLiteConnection connection, String table,
      Map<String, TableInfo.Column> columns) {
    final TableInfo expected = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0),
        new HashSet<TableInfo.Index>(0));
    final TableInfo existing = TableInfo.read(connection, table);
    if (!expected.equals(existing)) {
      return new RoomOpenDelegate.ValidationResult(false, table + "(com.ixsatix.damfs.db).\n"
          + " Expected:\n" + expected + "\n Found:\n" + existing);
    }
    return new RoomOpenDelegate.ValidationResult(true, null);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "DAMFileEntity", "DAMFileItemModel",
        "DAMUploadedItemEntity", "DAMRawDataLinkEntity");
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "DAMFileEntity", "DAMFileItemModel", "DAMUploadedItemEntity", "DAMRawDataLinkEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DAMFileDao.class, DAMFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DAMUploadedItemDao.class, DAMUploadedItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DAMRawDataLinkDao.class, DAMRawDataLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DAMFileItemDao.class, DAMFileItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public DAMFileDao getFileDao() {
    if (_fileDao == null) {
      synchronized (this) {
        if (_fileDao == null) {
          _fileDao = new DAMFileDao_Impl(this);
        }
      }
    }
    return _fileDao;
  }

  @Override
  public DAMUploadedItemDao getUploadedItemDao() {
    if (_uploadedItemDao == null) {
      synchronized (this) {
        if (_uploadedItemDao == null) {
          _uploadedItemDao = new DAMUploadedItemDao_Impl(this);
        }
      }
    }
    return _uploadedItemDao;
  }

  @Override
  public DAMRawDataLinkDao getRawDataLinkDao() {
    if (_rawDataLinkDao == null) {
      synchronized (this) {
        if (_rawDataLinkDao == null) {
          _rawDataLinkDao = new DAMRawDataLinkDao_Impl(this);
        }
      }
    }
    return _rawDataLinkDao;
  }

  @Override
  public DAMFileItemDao getFileItemDao() {
    if (_fileItemDao == null) {
      synchronized (this) {
        if (_fileItemDao == null) {
          _fileItemDao = new DAMFileItemDao_Impl(this);
        }
      }
    }
    return _fileItemDao;
  }
}
