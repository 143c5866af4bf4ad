/*
 * Room database "DAMFS.db" at schema version 2, covering four entities and exposing one DAO per
 * table. getInstance and getTestInstance both go through BaseDatabase.getDatabase and differ only
 * in the isTest flag. Opening an existing version-1 database runs MIGRATION_1_2, which creates the
 * link table.
 */
package com.ixsatix.damfs.db

import androidx.room.Database
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.gdstorage.db.BaseDatabase

/**
 * With exportSchema false, Room writes no schema JSON. Any version bump needs a matching Migration
 * added to getMigrations.
 */
@Database(
    entities = [DAMFileEntity::class, DAMFileItemModel::class, DAMUploadedItemEntity::class, DAMRawDataLinkEntity::class],
    version = 2,
    exportSchema = false
)
abstract class DAMFSDatabase : BaseDatabase() {
    /**
     * Room generates these DAO implementations, which are bound to this database instance.
     */
    abstract fun getFileDao(): DAMFileDao
    abstract fun getUploadedItemDao(): DAMUploadedItemDao
    abstract fun getRawDataLinkDao(): DAMRawDataLinkDao
    abstract fun getFileItemDao(): DAMFileItemDao

    companion object {

        fun getInstance(): DAMFSDatabase {
            return buildDatabase(false)
        }

        fun getTestInstance(): DAMFSDatabase {
            return buildDatabase(true)
        }

        private fun buildDatabase(isTest: Boolean): DAMFSDatabase {
            return BaseDatabase.getDatabase(
                false,
                DAMFSDatabase::class.java,
                "DAMFS.db",
                getMigrations(),
                isTest
            )
        }

        private fun getMigrations(): Array<Migration> {
            return arrayOf(MIGRATION_1_2)
        }

        // 1 -> 2：新增 DAMRawDataLinkEntity 表
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // This SQL must match the DAMRawDataLinkEntity schema exactly, because Room validates
            // tables after migrating. That means two non-null TEXT columns with oldRemoteUrl as
            // the primary key.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `DAMRawDataLinkEntity` " +
                            "(`oldRemoteUrl` TEXT NOT NULL, `newRemoteUrl` TEXT NOT NULL, " +
                            "PRIMARY KEY(`oldRemoteUrl`))"
                )
            }
        }
    }

}
