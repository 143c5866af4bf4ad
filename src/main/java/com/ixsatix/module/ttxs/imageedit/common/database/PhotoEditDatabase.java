/*
 * Declares the Room database behind photo editing, stored in the file photo_edit.db at schema
 * version 14, with five entity tables and one DAO accessor per table. Thirteen static Migration
 * objects each move the schema up one version, from 1 through 14, by creating, dropping or
 * widening tables with raw SQL. getMigrations collects them, and both getInstance and
 * getTestInstance hand that array to BaseDatabase.getDatabase, differing only in the last flag.
 * Each migration's SQL has to produce exactly the columns, types and nullability that Room expects
 * from the matching entity class, because Room checks the migrated schema against the entities
 * when the database opens.
 */
package com.ixsatix.module.ttxs.imageedit.common.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixsatix.gdstorage.db.BaseDatabase;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHistoryInfoBean;

import com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDao;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.MarkMaterialContentDao;
import com.ixsatix.module.ttxs.imageedit.common.database.mark.WatermarkHistoryDao;

import com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlDao;
import com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlEntity;

import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadDao;
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadEntity;

/**
 * The version here must equal the end version of the last migration, 14. Raising it without adding
 * a matching migration leaves Room with no upgrade path from the old version. Because exportSchema
 * is false, Room writes no schema JSON, so the SQL strings below are the only record of each past
 * schema.
 */
@Database(entities = {
        ImageMarkResourceBean.class,
        WatermarkHistoryInfoBean.class,
        MarkMaterialContentBean.class,
        ElementImageUrlEntity.class,
        WorksUploadEntity.class}, exportSchema = false, version = 14)
public abstract class PhotoEditDatabase extends BaseDatabase {
    // Version 1 had no watermark table. Every column except alpha is REAL NOT NULL, and rid is a
    // text primary key, so there is at most one row per rid.
    private static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `WatermarkHistoryInfoBean` " +
                    "(`rid` TEXT NOT NULL, `elementLeft` REAL NOT NULL, `elementTop` REAL NOT NULL, " +
                    "`elementWidth` REAL NOT NULL, `elementHeight` REAL NOT NULL, `rotateAngle` REAL NOT NULL, " +
                    "`painterWidth` REAL NOT NULL, `painterHeight` REAL NOT NULL, `alpha` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`rid`))");
        }
    };

    private static Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The table name carries a V3 suffix, and later migrations add columns to it under
            // that name. logicId is AUTOINCREMENT, so SQLite hands out row ids that are not reused
            // after deletes.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ImageMarkResourceBeanV3` (" +
                    "`logicId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`markId` INTEGER NOT NULL, " +
                    "`oldMarkId` INTEGER NOT NULL, " +
                    "`userId` INTEGER NOT NULL, " +
                    "`categoryType` INTEGER NOT NULL, " +
                    "`functionType` TEXT, " +
                    "`categoryId` TEXT, " +
                    "`preview` TEXT, " +
                    "`price` INTEGER NOT NULL, " +
                    "`userOverRole` INTEGER NOT NULL, " +
                    "`itemPrice` REAL NOT NULL, " +
                    "`modifiedAt` INTEGER NOT NULL, " +
                    "`customId` INTEGER NOT NULL, " +
                    "`picture` TEXT, " +
                    "`recordId` TEXT, " +
                    "`record` TEXT)");

            // Here id is a plain integer primary key without AUTOINCREMENT, so callers supply the
            // ids.
            database.execSQL("CREATE TABLE IF NOT EXISTS `MarkMaterialContentBean` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`type` TEXT, " +
                    "`content` TEXT, " +
                    "`updatedAt` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");
        }
    };

    private static Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This table exists only at version 4, because the next migration drops it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `MarkImageUploadRecordBean` (" +
                    "`localPath` TEXT NOT NULL, " +
                    "`url` TEXT, " +
                    "PRIMARY KEY(`localPath`))");
        }
    };

    private static Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A plain DROP TABLE without IF EXISTS needs the table that migration3To4 created. The
            // chain therefore has to run 3→4 before 4→5 on any database that started below version
            // 4.
            database.execSQL("DROP TABLE `MarkImageUploadRecordBean`");

            // RecordCacheEntity is not in the entity list. It lives only from version 5 to version
            // 8, when migration8To9 drops it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `RecordCacheEntity` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`userId` INTEGER NOT NULL," +
                    "`myWorkId` INTEGER NOT NULL," +
                    "`workId` INTEGER NOT NULL, " +
                    "`type` TEXT, " +
                    "`contentJson` TEXT," +
                    "`contentMD5` TEXT)");
        }
    };

    private static Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a default is given, so existing rows
            // take 0 in both new columns.
            database.execSQL("ALTER TABLE MarkMaterialContentBean ADD COLUMN price INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE MarkMaterialContentBean ADD COLUMN userOverRole INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The imageUrl column is NOT NULL, and elementHashCode is the primary key, so the
            // table holds one URL per key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ElementImageUrlEntity` (" +
                    "`elementHashCode` TEXT NOT NULL, " +
                    "`imageUrl` TEXT NOT NULL, " +
                    "PRIMARY KEY(`elementHashCode`))");
        }
    };

    private static Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // sourceId is nullable TEXT, so it needs no default. The three NOT NULL integer
            // columns get DEFAULT 0 to fill rows that already exist.
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN damId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN recentId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN sourceId TEXT");
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN sourceFrom INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE MarkMaterialContentBean ADD COLUMN damId INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This drops the cache table that migration4To5 created, so the chain must also have
            // run 4→5 first.
            database.execSQL("DROP TABLE `RecordCacheEntity`");

            // This is a fresh CREATE, so NOT NULL columns need no defaults here. Inserts must
            // still supply every column.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WorksUploadEntity` (" +
                    "`localWorkId` TEXT NOT NULL, " +
                    "`userId` INTEGER NOT NULL, " +
                    "`contentJson` TEXT NOT NULL, " +
                    "`className` TEXT NOT NULL, " +
                    "`retryCount` INTEGER NOT NULL, " +
                    "`timeStamp` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`localWorkId`))");
        }
    };

    private static Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This adds a nullable column, so rows that already exist read title as null.
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN title TEXT");
        }
    };

    private static Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // As with title, rows that already exist read paymentTag as null.
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN paymentTag TEXT");
        }
    };

    private static Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Older rows report previewWidth and previewHeight as 0 until they are rewritten.
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN previewWidth INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE ImageMarkResourceBeanV3 ADD COLUMN previewHeight INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows start with hasFixedNegativeId set to 0.
            database.execSQL("ALTER TABLE MarkMaterialContentBean ADD COLUMN hasFixedNegativeId INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // After the upgrade, a watermark row saved at version 13 reads scaleX 1, scaleY 1,
            // anchorX 0.5 and anchorY 0.5, with its other columns unchanged.
            database.execSQL("ALTER TABLE WatermarkHistoryInfoBean ADD COLUMN scaleX REAL NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE WatermarkHistoryInfoBean ADD COLUMN scaleY REAL NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE WatermarkHistoryInfoBean ADD COLUMN anchorX REAL NOT NULL DEFAULT 0.5");
            database.execSQL("ALTER TABLE WatermarkHistoryInfoBean ADD COLUMN anchorY REAL NOT NULL DEFAULT 0.5");
        }
    };

    // The database is opened under the fixed file name photo_edit.db with the full migration
    // array, and false as the last flag.
    public static PhotoEditDatabase getInstance() {
        return BaseDatabase.getDatabase(false, PhotoEditDatabase.class, "photo_edit.db", getMigrations(), false);
    }

    // Room matches migrations by their start and end versions. A device at version 7, for example,
    // runs 7→8 through 13→14, which is seven steps in order. A gap anywhere in the chain stops an
    // upgrade from crossing it. The array is new on each call, but its elements are the same
    // static objects.
    private static Migration[] getMigrations() {
        return new Migration[]{
                migration1To2,
                migration2To3,
                migration3To4,
                migration4To5,
                migration5To6,
                migration6To7,
                migration7To8,
                migration8To9,
                migration9To10,
                migration10To11,
                migration11To12,
                migration12To13,
                migration13To14
        };
    }

    // Same database as getInstance(), built with the last flag set
    public static PhotoEditDatabase getTestInstance() {
        return BaseDatabase.getDatabase(false, PhotoEditDatabase.class, "photo_edit.db", getMigrations(), true);
    }

    // Room generates the implementations of these abstract accessors.
    public abstract ImageMarkDao imageMarkResourceDao();

    public abstract ElementImageUrlDao elementImageUrlDao();

    public abstract MarkMaterialContentDao markMaterialContentDao();

    public abstract WatermarkHistoryDao watermarkHistoryDao();

    public abstract WorksUploadDao worksUploadDao();
}
