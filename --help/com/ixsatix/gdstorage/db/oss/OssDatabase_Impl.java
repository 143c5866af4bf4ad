package com.ixsatix.gdstorage.db.oss;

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


@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class OssDatabase_Impl extends OssDatabase {
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1. The first hash must equal the one stored in room_master_table below; Room
    // compares them on open to detect a schema change.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5e2a6935dc52c2df9c5347567d62c754", "61ba28598ee0e3b7d728d02c30362f35") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // id is filled in automatically; every other column accepts null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OssFileEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `url` TEXT, `progress` REAL, `type` TEXT, `oss` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps room_master_table at one row, which INSERT OR REPLACE overwrites.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e2a6935dc52c2df9c5347567d62c754')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity table is dropped; room_master_table is kept.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OssFileEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open so change observers on OssFileEntity are notified.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // This schema declares no FTS tables; see the empty shadowTablesMap.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Validation expects exactly these six columns. id is NOT NULL and primary key position 1;
        // the rest are nullable and not part of the key. Any mismatch in type, nullability or
        // column set fails the open with the Expected/Found message.
        final Map<String, TableInfo.Column> _columnsOssFileEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsOssFileEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssFileEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssFileEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssFileEntity.put("progress", new TableInfo.Column("progress", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssFileEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssFileEntity.put("oss", new TableInfo.Column("oss", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysOssFileEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOssFileEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOssFileEntity = new TableInfo("OssFileEntity", _columnsOssFileEntity, _foreignKeysOssFileEntity, _indicesOssFileEntity);
        final TableInfo _existingOssFileEntity = TableInfo.read(connection, "OssFileEntity");
        // The comparison also covers foreign keys and indices, and none are expected.
        if (!_infoOssFileEntity.equals(_existingOssFileEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "OssFileEntity(com.ixsatix.gdstorage.db.oss.OssFileEntity).\n"
                  + " Expected:\n" + _infoOssFileEntity + "\n"
                  + " Found:\n" + _existingOssFileEntity);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only OssFileEntity is tracked for invalidation.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "OssFileEntity");
  }

  @Override
  public void clearAllTables() {
    // false: the table has no foreign keys.
    super.performClear(false, "OssFileEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Declares that ConvertedType needs the converter classes returned by
    // TypeConverters.getTypeConverter().
    _typeConvertersMap.put(OssFileDao.class, OssFileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }
}
