package com.huaban.android.media.capture.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        WebMediaCaptureTaskEntity::class,
        WebMediaCaptureCandidateEntity::class,
        WebMediaCaptureArtifactEntity::class,
        RequestContextEntity::class,
        CaptureJobEntity::class,
        PinBindingEntity::class,
    ],
    version = 3,
    exportSchema = false,
)
/**
 * Version 3 must match the last migration's end version; any other stored version has no path
 * here.
 */
abstract class WebMediaCaptureDatabase : RoomDatabase() {
    abstract fun captureDao(): CaptureTaskDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to the unlocked fast-path
         * read.
         */
        @Volatile
        private var instance: WebMediaCaptureDatabase? = null

        private val migration12 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createPinBindingsTable(database)
            }
        }

        private val migration23 = object : Migration(2, 3) {
            // Without this step, databases still on version 2 fail to open, since no destructive
            // fallback is configured.
            override fun migrate(database: SupportSQLiteDatabase) {
                addPayloadJsonColumn(database)
            }
        }

        private fun createPinBindingsTable(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS lets this step run again on a database that already has the table.
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `web_media_capture_pin_bindings` (
                    `taskId` TEXT NOT NULL PRIMARY KEY,
                    `boardId` TEXT NOT NULL,
                    `link` TEXT,
                    `text` TEXT,
                    `createdAt` TEXT NOT NULL,
                    `updatedAt` TEXT NOT NULL,
                    FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON DELETE CASCADE
                )
                """.trimIndent(),
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_web_media_capture_pin_bindings_taskId` ON `web_media_capture_pin_bindings` (`taskId`)",
            )
        }

        /** Adds the nullable `payloadJson` column to request contexts; existing rows are kept. */
        private fun addPayloadJsonColumn(database: SupportSQLiteDatabase) {
            // The column is nullable with no default, so rows that already exist read back NULL.
            database.execSQL(
                "ALTER TABLE `web_media_capture_request_contexts` ADD COLUMN `payloadJson` TEXT",
            )
        }

        fun getDatabase(context: Context): WebMediaCaptureDatabase {
            return instance ?: synchronized(this) {
                // The second read inside the lock stops two threads that both missed the fast path
                // from building two databases.
                var result = instance
                if (result == null) {
                    // The application context is used so the singleton holds no reference to a
                    // shorter-lived context.
                    result = Room.databaseBuilder(
                        context.applicationContext,
                        WebMediaCaptureDatabase::class.java,
                        "huaban_web_media_capture_v1.db",
                    ).addMigrations(migration12, migration23).build()
                    instance = result
                }
                result
            }
        }
    }
}
