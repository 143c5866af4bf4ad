/*
 * Opens the Room database that holds History rows and their Link rows. createOpenDelegate gives
 * Room the steps it runs on a connection: creating both tables and storing the identity hash on a
 * new file, turning on foreign keys at each open, and comparing the live tables with the expected
 * column sets. The invalidation tracker watches the same two tables, and clearAllTables empties
 * them. Each DAO is built on its first request and then shared by all callers.
 */
package com.ixsatix.video.clip.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixsatix.video.clip.db.dao.EditDao;
import com.ixsatix.video.clip.db.dao.EditDao_Impl;
import com.ixsatix.video.clip.db.dao.HistoryDao;
import com.ixsatix.video.clip.db.dao.HistoryDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class EditDatabase_Impl extends EditDatabase {
  // Passed to the delegate as both identity hashes, and stored in room_master_table by
  // createAllTables.
  private static final String IDENTITY_HASH = "3d1f0c7e2a9b4d6e8f1a2b3c4d5e6f70";

  // Marked volatile so that threads reading it without the lock see a DAO that getHistoryDao has
  // fully built.
  private volatile HistoryDao _historyDao;

  private volatile EditDao _editDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 8, the end of EditDatabase's migration chain.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(8, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // id is the primary key, and title is the only column that may be NULL. These columns must
        // match bindHistory's list in HistoryDao_Impl and the expected set in onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `History` (`id` TEXT NOT NULL, `coverPath` TEXT NOT NULL, `content` TEXT NOT NULL, `durationTime` INTEGER NOT NULL, `contentVersion` INTEGER NOT NULL, `coverWidth` INTEGER NOT NULL, `coverHeight` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL, `isUnfinished` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `refId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `repoType` INTEGER NOT NULL, `title` TEXT, `templateId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each (historyId, path) pair is stored once, and a Link row's historyId refers to a
        // History id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Link` (`historyId` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`historyId`, `path`), FOREIGN KEY(`historyId`) REFERENCES `History`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row there however often the tables are created.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops both tables but leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `History`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Link`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Link rows go with their History row only while foreign keys are on.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Starts change tracking for the tables named in createInvalidationTracker.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before migrations run. This database declares no FTS tables,
        // as the empty shadow-table map shows.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each expected column gives its name, SQL type, not-null flag, position in the primary
        // key (0 means not part of it) and default value. Only title is nullable, and only id is
        // in the key.
        final Map<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(16);
        _columnsHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("coverPath", new TableInfo.Column("coverPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("contentVersion", new TableInfo.Column("contentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("coverWidth", new TableInfo.Column("coverWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("coverHeight", new TableInfo.Column("coverHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("isUploadSuccess", new TableInfo.Column("isUploadSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("isUnfinished", new TableInfo.Column("isUnfinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("workId", new TableInfo.Column("workId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("refId", new TableInfo.Column("refId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("repoType", new TableInfo.Column("repoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the columns, keys and indexes the open database actually has. Any difference,
        // including a missing table, makes the check fail.
        final TableInfo _existingHistory = TableInfo.read(connection, "History");
        if (!_infoHistory.equals(_existingHistory)) {
          // A failed result carries both descriptions, and Room stops the open with that message.
          return new RoomOpenDelegate.ValidationResult(false, "History(com.ixsatix.video.clip.db.entity.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final Map<String, TableInfo.Column> _columnsLink = new HashMap<String, TableInfo.Column>(2);
        // historyId then path form the composite key, in that order, as in the PRIMARY KEY clause
        // of createAllTables.
        _columnsLink.put("historyId", new TableInfo.Column("historyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLink.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLink = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, on-delete action, on-update action, local
        // columns and referenced columns, and they match the FOREIGN KEY clause of
        // createAllTables.
        _foreignKeysLink.add(new TableInfo.ForeignKey("History", "CASCADE", "NO ACTION", Arrays.asList("historyId"), Arrays.asList("id")));
        final TableInfo _infoLink = new TableInfo("Link", _columnsLink, _foreignKeysLink, new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLink = TableInfo.read(connection, "Link");
        if (!_infoLink.equals(_existingLink)) {
          return new RoomOpenDelegate.ValidationResult(false, "Link(com.ixsatix.video.clip.db.entity.Link).\n"
                  + " Expected:\n" + _infoLink + "\n"
                  + " Found:\n" + _existingLink);
        }
        // Reached only when both tables match.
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
    // Observers of History or Link are told of writes to either table; there are no views or
    // shadow tables to follow.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "History", "Link");
  }

  @Override
  public void clearAllTables() {
    // true tells Room the schema has foreign keys, as Link's reference to History does.
    super.performClear(true, "History", "Link");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Both DAOs report no type converters, so none need be supplied.
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EditDao.class, EditDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No automatic migrations, and no specs for them, are declared here.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public HistoryDao getHistoryDao() {
    // Double-checked locking: the first caller builds the DAO under the database's lock, and later
    // calls return the same instance without locking.
    if (_historyDao == null) {
      synchronized (this) {
        if (_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
      }
    }
    return _historyDao;
  }

  @Override
  @NonNull
  public EditDao getEditDao() {
    // Built and shared the same way as the History DAO.
    if (_editDao == null) {
      synchronized (this) {
        if (_editDao == null) {
          _editDao = new EditDao_Impl(this);
        }
      }
    }
    return _editDao;
  }
}
