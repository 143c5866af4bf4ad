package com.ixsatix.gdstorage.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.gdstorage.GDStoragePathGenerator

import java.util.HashMap

abstract class BaseDatabase : RoomDatabase() {
    companion object {
        private val cache = HashMap<String, RoomDatabase>()

        /**
         * One database per file, built on first use. The file lies in the databases directory
         * under the storage path of [shared] and [defaultUser] (see GDStoragePathGenerator), so
         * each account gets its own copy.
         */
        @JvmStatic
        @Synchronized
        fun <T : RoomDatabase> getDatabase(
            shared: Boolean,
            klass: Class<T>,
            name: String,
            migrations: Array<Migration>,
            defaultUser: Boolean
        ): T {
            val path = GDStoragePathGenerator.getDatabaseDir(shared, defaultUser) + name
            @Suppress("UNCHECKED_CAST")
            cache[path]?.let { return it as T }
            val database = Room.databaseBuilder(IxsatixApplication.getContext(), klass, path)
                .addMigrations(*migrations)
                .allowMainThreadQueries()
                .build()
            cache[path] = database
            return database
        }
    }
}
