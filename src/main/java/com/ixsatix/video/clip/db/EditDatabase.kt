/*
 * Declares the Room database behind videoEdit.db, with History and Link entities at schema version
 * 8, and exposes the two DAOs Room generates for it. The companion holds one Migration per version
 * step from 1 to 8, each running raw SQL. getMigrations hands them to BaseDatabase.getDatabase, so
 * a device on any older version is carried forward one step at a time. getInstance and the
 * database property pass identical arguments; openDatabase differs only in passing true as the
 * last one.
 */
package com.ixsatix.video.clip.db

import androidx.room.Database
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixsatix.gdstorage.db.BaseDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.db.entity.Link
import com.ixsatix.video.clip.db.dao.EditDao
import com.ixsatix.video.clip.db.dao.HistoryDao

/**
 * The version must equal the end version of the last migration, 8 here; a schema change means
 * raising it and appending a matching Migration to getMigrations.
 */
@Database(entities = [History::class, Link::class], version = 8, exportSchema = false)
abstract class EditDatabase : BaseDatabase() {
    abstract val historyDao: HistoryDao
    abstract val editDao: EditDao

    companion object {
        /**
         * New columns are NOT NULL with DEFAULT 0 so rows already present get a value, since
         * SQLite refuses to add a NOT NULL column without a default.
         */
        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE HistoryModel ADD COLUMN updateTime INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE HistoryModel ADD COLUMN durationTime INTEGER NOT NULL DEFAULT 0")
            }
        }
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE HistoryModel ADD COLUMN workId INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE HistoryModel ADD COLUMN userId INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Moves data from HistoryModel into a new History table, copying editId into the
                // id primary key; the copy must run before the final DROP or the rows are lost.
                database.execSQL("""
                    CREATE TABLE History (
                        id TEXT PRIMARY KEY NOT NULL,
                        coverPath TEXT NOT NULL,
                        content TEXT NOT NULL, 
                        contentVersion INTEGER NOT NULL,
                        durationTime INTEGER NOT NULL,
                        updateTime INTEGER NOT NULL,
                        isUploadSuccess INTEGER NOT NULL,
                        isUnfinished INTEGER NOT NULL,
                        workId INTEGER NOT NULL,
                        userId INTEGER NOT NULL
                    )
                """.trimIndent())
                // Rows whose coverPath or content is NULL are skipped, because those columns are
                // NOT NULL in the new table and inserting them would fail.
                database.execSQL("""
                    INSERT INTO History (id, coverPath, content, contentVersion, durationTime, updateTime, isUploadSuccess, isUnfinished, workId, userId)
                    SELECT editId, coverPath, content, contentVersion, durationTime, updateTime, isUploadSuccess, isUnfinished, workId, userId FROM HistoryModel
                    WHERE coverPath IS NOT NULL AND content IS NOT NULL
                """.trimIndent())
                database.execSQL("DROP TABLE HistoryModel")
            }
        }

        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE Mapping (
                        path TEXT PRIMARY KEY NOT NULL,
                        url TEXT NOT NULL
                    )
                """.trimIndent())
                // Each Link pairs a history id with a path; the composite key keeps the same pair
                // from being stored twice, and the foreign key is declared to delete links along
                // with their History row.
                database.execSQL("""
                    CREATE TABLE Link (
                        historyId TEXT NOT NULL,
                        path TEXT NOT NULL,
                        FOREIGN KEY (historyId) REFERENCES History(id) ON DELETE CASCADE,
                        PRIMARY KEY (historyId, path)
                    )
                """.trimIndent())
                database.execSQL("ALTER TABLE History ADD COLUMN coverWidth INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE History ADD COLUMN coverHeight INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE History ADD COLUMN refId INTEGER NOT NULL DEFAULT 0")
                // Existing rows receive repoType 6, while the other columns added here start at 0.
                database.execSQL("ALTER TABLE History ADD COLUMN repoType INTEGER NOT NULL DEFAULT 6")
            }
        }

        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable with no default, so existing rows get NULL titles.
                database.execSQL("ALTER TABLE History ADD COLUMN title TEXT")
            }
        }

        private val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE History ADD COLUMN templateId INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration7To8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Removes the Mapping table created in the 4 to 5 step; it is not among the
                // entities listed on the class.
                database.execSQL("DROP TABLE Mapping")
            }
        }

        /**
         * Each step's end version must match the next step's start version, so the chain covers 1
         * through 8 without gaps.
         */
        private fun getMigrations(): Array<Migration> {
            return arrayOf(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8)
        }

        /**
         * 不永久在线，立即返回
         */
        @JvmStatic
        fun getInstance(): EditDatabase =
            BaseDatabase.getDatabase(false, EditDatabase::class.java, "videoEdit.db", getMigrations(), false)

        /**
         * 不永久在线 新创
         * 用于迁移数据库
         */
        @JvmStatic
        val database: EditDatabase
            get() = BaseDatabase.getDatabase(false, EditDatabase::class.java, "videoEdit.db", getMigrations(), false)

        /**
         * 永久在线
         */
        @JvmStatic
        fun openDatabase(): EditDatabase {
            return BaseDatabase.getDatabase(false, EditDatabase::class.java, "videoEdit.db", getMigrations(), true)
        }
    }
}
