/*
 * Supplies the concrete Room database at schema version 14. It declares five tables and one DAO
 * accessor for each table. createOpenHelper gives RoomOpenHelper a delegate whose callbacks
 * create, drop, open and validate those tables, and every DAO reaches SQLite through the helper
 * that results. The DDL in createAllTables, the expected columns in onValidateSchema, the table
 * list in createInvalidationTracker and the DELETE list in clearAllTables all describe the same
 * schema, so they must change together. Each DAO is built on first request and then cached for the
 * life of the database object.
 */
package com.ixsatix.module.ttxs.imageedit.common.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDao;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDaoImpl;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.MarkMaterialContentDao;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.MarkMaterialDaoImpl;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.WatermarkHistoryDao;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.WatermarkHistoryDaoImpl;
import com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlDao;
import com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlDaoImpl;
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadDao;
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadDaoImpl;

/**
 * Overrides the abstract DAO accessors of PhotoEditDatabase; mCallbacks and mDatabase, used inside
 * the delegate, are fields of the RoomDatabase base.
 */
public final class PhotoEditDatabase_Impl extends PhotoEditDatabase {

  /**
   * Each cached DAO field is volatile, so a thread that sees a non-null value in its accessor's
   * unlocked check also sees a fully constructed object; all five fields follow this rule.
   */
  private volatile ImageMarkDao imageMarkDao;

  private volatile WatermarkHistoryDao watermarkHistoryDao;

  /**
   * The field is typed as MarkMaterialContentDao, but markMaterialContentDao() fills it with a
   * MarkMaterialDaoImpl.
   */
  private volatile MarkMaterialContentDao markMaterialDao;

  private volatile ElementImageUrlDao elementImageUrlDao;

  private volatile WorksUploadDao worksUploadDao;

  /**
   * Builds the open helper that backs every connection. The RoomOpenHelper callback runs creation,
   * migration and validation, and the configured factory turns the named configuration into the
   * real helper; a null configuration.name gives an in-memory database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 14 passed to the delegate is the schema version. A file with a lower stored version
    // sends RoomOpenHelper into migration, and when no migration path exists it can fall back to
    // dropAllTables followed by createAllTables, if the builder allowed destructive migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // logicId uses AUTOINCREMENT, so SQLite keeps issuing ids above the largest ever used,
        // even after rows are deleted. Numeric columns are NOT NULL while TEXT columns accept
        // null, and these flags must match those checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageMarkResourceBeanV3` (`logicId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `markId` INTEGER NOT NULL, `oldMarkId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `categoryType` INTEGER NOT NULL, `functionType` TEXT, `categoryId` TEXT, `preview` TEXT, `previewWidth` INTEGER NOT NULL, `previewHeight` INTEGER NOT NULL, `title` TEXT, `price` INTEGER NOT NULL, `userOverRole` INTEGER NOT NULL, `itemPrice` REAL NOT NULL, `paymentTag` TEXT, `modifiedAt` INTEGER NOT NULL, `customId` INTEGER NOT NULL, `picture` TEXT, `recordId` TEXT, `record` TEXT, `damId` INTEGER NOT NULL, `recentId` INTEGER NOT NULL, `sourceId` TEXT, `sourceFrom` INTEGER NOT NULL)");
        // Keyed by the text column rid, so a second row with the same rid conflicts with the
        // primary key unless the insert chooses a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatermarkHistoryInfoBean` (`rid` TEXT NOT NULL, `elementLeft` REAL NOT NULL, `elementTop` REAL NOT NULL, `elementWidth` REAL NOT NULL, `elementHeight` REAL NOT NULL, `rotateAngle` REAL NOT NULL, `scaleX` REAL NOT NULL, `scaleY` REAL NOT NULL, `anchorX` REAL NOT NULL, `anchorY` REAL NOT NULL, `painterWidth` REAL NOT NULL, `painterHeight` REAL NOT NULL, `alpha` INTEGER NOT NULL, PRIMARY KEY(`rid`))");
        // id is the integer primary key but has no AUTOINCREMENT, unlike logicId above, so the key
        // stored is whatever value the inserted row carries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MarkMaterialContentBean` (`id` INTEGER NOT NULL, `type` TEXT, `content` TEXT, `updatedAt` INTEGER NOT NULL, `price` INTEGER NOT NULL, `userOverRole` INTEGER NOT NULL, `damId` INTEGER NOT NULL, `hasFixedNegativeId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Maps one text key to one URL; both columns are NOT NULL, so SQLite rejects a null key or
        // a null URL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ElementImageUrlEntity` (`elementHashCode` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`elementHashCode`))");
        // Keyed by localWorkId; every column, including retryCount and timeStamp, is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorksUploadEntity` (`localWorkId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `contentJson` TEXT NOT NULL, `className` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`localWorkId`))");
        // Records the identity hash that RoomOpenHelper compares on each later open with the first
        // hash string passed after the delegate. INSERT OR REPLACE keeps a single row for the
        // fixed id, so recreating tables after a destructive migration overwrites that row instead
        // of failing on it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb559e6009d3cdf70ec324e6d0a2d3f7')");
      }

      // RoomOpenHelper calls this for destructive migration and then calls createAllTables. The
      // tables are dropped before callbacks get onDestructiveMigration, so a callback sees the old
      // data already gone and the new tables not yet created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ImageMarkResourceBeanV3`");
        _db.execSQL("DROP TABLE IF EXISTS `WatermarkHistoryInfoBean`");
        _db.execSQL("DROP TABLE IF EXISTS `MarkMaterialContentBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ElementImageUrlEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `WorksUploadEntity`");
        // mCallbacks is null when no callback was registered, which is why every dispatch loop in
        // this delegate checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables has built a new database file; it only forwards the event to
      // registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The connection is stored and the invalidation tracker is initialised before user callbacks
      // run. A callback that queries or observes through Room therefore finds the database
      // reachable and change tracking already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps and removes any full-text-search content-sync triggers, so
      // migration SQL can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing has to be restored after migration; createAllTables declares no full-text-search
      // tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the schema on disk with the expected schema, one table at a time in a fixed
      // order, and returns at the first mismatch. RoomOpenHelper calls this after creation and
      // after migration, and an invalid result makes the open fail with the Expected/Found text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type affinity, not-null flag, primary-key position (1 for the
        // single key column, 0 otherwise), default value (none here) and origin. The map capacity
        // of 24 equals the column count. For example, a table that lacks sourceFrom reads back 23
        // columns, so equals fails and the message shows both listings.
        final HashMap<String, TableInfo.Column> _columnsImageMarkResourceBeanV3 = new HashMap<String, TableInfo.Column>(24);
        _columnsImageMarkResourceBeanV3.put("logicId", new TableInfo.Column("logicId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("markId", new TableInfo.Column("markId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("oldMarkId", new TableInfo.Column("oldMarkId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("functionType", new TableInfo.Column("functionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("previewWidth", new TableInfo.Column("previewWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("previewHeight", new TableInfo.Column("previewHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("userOverRole", new TableInfo.Column("userOverRole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("itemPrice", new TableInfo.Column("itemPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("paymentTag", new TableInfo.Column("paymentTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("customId", new TableInfo.Column("customId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("record", new TableInfo.Column("record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("damId", new TableInfo.Column("damId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("recentId", new TableInfo.Column("recentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageMarkResourceBeanV3.put("sourceFrom", new TableInfo.Column("sourceFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: no foreign keys or indices are declared for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageMarkResourceBeanV3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageMarkResourceBeanV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageMarkResourceBeanV3 = new TableInfo("ImageMarkResourceBeanV3", _columnsImageMarkResourceBeanV3, _foreignKeysImageMarkResourceBeanV3, _indicesImageMarkResourceBeanV3);
        // TableInfo.read describes the table as it exists in the file. If the table is missing,
        // the result has no columns and cannot equal the expected description.
        final TableInfo _existingImageMarkResourceBeanV3 = TableInfo.read(_db, "ImageMarkResourceBeanV3");
        if (! _infoImageMarkResourceBeanV3.equals(_existingImageMarkResourceBeanV3)) {
          // The message names the entity class mapped to the table, followed by both descriptions,
          // so the log shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "ImageMarkResourceBeanV3(com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean).\n"
                  + " Expected:\n" + _infoImageMarkResourceBeanV3 + "\n"
                  + " Found:\n" + _existingImageMarkResourceBeanV3);
        }
        // Same check for the watermark history table: all thirteen columns are NOT NULL, and rid,
        // typed TEXT, is the only key column.
        final HashMap<String, TableInfo.Column> _columnsWatermarkHistoryInfoBean = new HashMap<String, TableInfo.Column>(13);
        _columnsWatermarkHistoryInfoBean.put("rid", new TableInfo.Column("rid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("elementLeft", new TableInfo.Column("elementLeft", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("elementTop", new TableInfo.Column("elementTop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("elementWidth", new TableInfo.Column("elementWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("elementHeight", new TableInfo.Column("elementHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("rotateAngle", new TableInfo.Column("rotateAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("scaleX", new TableInfo.Column("scaleX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("scaleY", new TableInfo.Column("scaleY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("anchorX", new TableInfo.Column("anchorX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("anchorY", new TableInfo.Column("anchorY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("painterWidth", new TableInfo.Column("painterWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("painterHeight", new TableInfo.Column("painterHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkHistoryInfoBean.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatermarkHistoryInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatermarkHistoryInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatermarkHistoryInfoBean = new TableInfo("WatermarkHistoryInfoBean", _columnsWatermarkHistoryInfoBean, _foreignKeysWatermarkHistoryInfoBean, _indicesWatermarkHistoryInfoBean);
        final TableInfo _existingWatermarkHistoryInfoBean = TableInfo.read(_db, "WatermarkHistoryInfoBean");
        if (! _infoWatermarkHistoryInfoBean.equals(_existingWatermarkHistoryInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "WatermarkHistoryInfoBean(com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHistoryInfoBean).\n"
                  + " Expected:\n" + _infoWatermarkHistoryInfoBean + "\n"
                  + " Found:\n" + _existingWatermarkHistoryInfoBean);
        }
        // Eight expected columns. id is key position 1; type and content are the only nullable
        // ones.
        final HashMap<String, TableInfo.Column> _columnsMarkMaterialContentBean = new HashMap<String, TableInfo.Column>(8);
        _columnsMarkMaterialContentBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("userOverRole", new TableInfo.Column("userOverRole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("damId", new TableInfo.Column("damId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkMaterialContentBean.put("hasFixedNegativeId", new TableInfo.Column("hasFixedNegativeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarkMaterialContentBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarkMaterialContentBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarkMaterialContentBean = new TableInfo("MarkMaterialContentBean", _columnsMarkMaterialContentBean, _foreignKeysMarkMaterialContentBean, _indicesMarkMaterialContentBean);
        final TableInfo _existingMarkMaterialContentBean = TableInfo.read(_db, "MarkMaterialContentBean");
        if (! _infoMarkMaterialContentBean.equals(_existingMarkMaterialContentBean)) {
          return new RoomOpenHelper.ValidationResult(false, "MarkMaterialContentBean(com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean).\n"
                  + " Expected:\n" + _infoMarkMaterialContentBean + "\n"
                  + " Found:\n" + _existingMarkMaterialContentBean);
        }
        // Two expected columns, both NOT NULL, with elementHashCode as the text key.
        final HashMap<String, TableInfo.Column> _columnsElementImageUrlEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsElementImageUrlEntity.put("elementHashCode", new TableInfo.Column("elementHashCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementImageUrlEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElementImageUrlEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElementImageUrlEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElementImageUrlEntity = new TableInfo("ElementImageUrlEntity", _columnsElementImageUrlEntity, _foreignKeysElementImageUrlEntity, _indicesElementImageUrlEntity);
        final TableInfo _existingElementImageUrlEntity = TableInfo.read(_db, "ElementImageUrlEntity");
        if (! _infoElementImageUrlEntity.equals(_existingElementImageUrlEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ElementImageUrlEntity(com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlEntity).\n"
                  + " Expected:\n" + _infoElementImageUrlEntity + "\n"
                  + " Found:\n" + _existingElementImageUrlEntity);
        }
        // Six expected columns, all NOT NULL, with localWorkId as the text key.
        final HashMap<String, TableInfo.Column> _columnsWorksUploadEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsWorksUploadEntity.put("localWorkId", new TableInfo.Column("localWorkId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksUploadEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksUploadEntity.put("contentJson", new TableInfo.Column("contentJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksUploadEntity.put("className", new TableInfo.Column("className", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksUploadEntity.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksUploadEntity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorksUploadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorksUploadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorksUploadEntity = new TableInfo("WorksUploadEntity", _columnsWorksUploadEntity, _foreignKeysWorksUploadEntity, _indicesWorksUploadEntity);
        final TableInfo _existingWorksUploadEntity = TableInfo.read(_db, "WorksUploadEntity");
        if (! _infoWorksUploadEntity.equals(_existingWorksUploadEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WorksUploadEntity(com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadEntity).\n"
                  + " Expected:\n" + _infoWorksUploadEntity + "\n"
                  + " Found:\n" + _existingWorksUploadEntity);
        }
        // Reached only when all five tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eb559e6009d3cdf70ec324e6d0a2d3f7", "5b77ca6d739edd3129e25d7c4153bc87");
    // The helper configuration carries only the context, the database name and the RoomOpenHelper
    // callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is returned without being opened. The first getWritableDatabase call triggers
    // creation, migration and validation through the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the five tables the tracker watches, so writes through the DAOs notify observers of
   * those tables. There are no views or shadow tables, hence the empty maps. A table added to
   * createAllTables but left out here would never notify observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageMarkResourceBeanV3","WatermarkHistoryInfoBean","MarkMaterialContentBean","ElementImageUrlEntity","WorksUploadEntity");
  }

  /**
   * Empties every table and then reclaims file space. assertNotMainThread throws on the main
   * thread unless the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back all
    // five deletes, yet the checkpoint and VACUUM in finally still run.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImageMarkResourceBeanV3`");
      _db.execSQL("DELETE FROM `WatermarkHistoryInfoBean`");
      _db.execSQL("DELETE FROM `MarkMaterialContentBean`");
      _db.execSQL("DELETE FROM `ElementImageUrlEntity`");
      _db.execSQL("DELETE FROM `WorksUploadEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves write-ahead-log content into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. So when the caller already held an outer
      // transaction, endTransaction above only closed the nested level and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports it needs, so Room
   * can check them against the converters supplied to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImageMarkDao.class, ImageMarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WatermarkHistoryDao.class, WatermarkHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MarkMaterialContentDao.class, MarkMaterialDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ElementImageUrlDao.class, ElementImageUrlDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorksUploadDao.class, WorksUploadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * An empty set: no auto-migration specs are required.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so upgrades depend on migrations given to the builder or on destructive
   * fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The unlocked read serves the common case, and the second null
   * check inside synchronized(this) stops two racing threads from each building an implementation.
   * All five accessors lock on this, so their first calls serialise against one another.
   */
  @Override
  public ImageMarkDao imageMarkResourceDao() {
    if (imageMarkDao != null) {
      return imageMarkDao;
    } else {
      synchronized(this) {
        if(imageMarkDao == null) {
          imageMarkDao = new ImageMarkDaoImpl(this);
        }
        return imageMarkDao;
      }
    }
  }

  /**
   * Same lazy pattern; the WatermarkHistoryDaoImpl is bound to this database object and reused on
   * every later call.
   */
  @Override
  public WatermarkHistoryDao watermarkHistoryDao() {
    if (watermarkHistoryDao != null) {
      return watermarkHistoryDao;
    } else {
      synchronized(this) {
        if(watermarkHistoryDao == null) {
          watermarkHistoryDao = new WatermarkHistoryDaoImpl(this);
        }
        return watermarkHistoryDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching a MarkMaterialDaoImpl in markMaterialDao.
   */
  @Override
  public MarkMaterialContentDao markMaterialContentDao() {
    if (markMaterialDao != null) {
      return markMaterialDao;
    } else {
      synchronized(this) {
        if(markMaterialDao == null) {
          markMaterialDao = new MarkMaterialDaoImpl(this);
        }
        return markMaterialDao;
      }
    }
  }

  /**
   * Same lazy pattern for the element image URL DAO; the instance is created at most once per
   * database object.
   */
  @Override
  public ElementImageUrlDao elementImageUrlDao() {
    if (elementImageUrlDao != null) {
      return elementImageUrlDao;
    } else {
      synchronized(this) {
        if(elementImageUrlDao == null) {
          elementImageUrlDao = new ElementImageUrlDaoImpl(this);
        }
        return elementImageUrlDao;
      }
    }
  }

  /**
   * Same lazy pattern for the upload queue DAO; the instance is created once and shared by every
   * caller.
   */
  @Override
  public WorksUploadDao worksUploadDao() {
    if (worksUploadDao != null) {
      return worksUploadDao;
    } else {
      synchronized(this) {
        if(worksUploadDao == null) {
          worksUploadDao = new WorksUploadDaoImpl(this);
        }
        return worksUploadDao;
      }
    }
  }
}
