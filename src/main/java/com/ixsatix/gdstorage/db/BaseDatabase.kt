package com.ixsatix.gdstorage.db

import androidx.room.RoomDatabase

import java.util.HashMap

abstract class BaseDatabase : RoomDatabase() {
    companion object {
        /**
         * One map shared by every subclass, since it lives on the base companion and is keyed by
         * string.
         */
        private val cache = HashMap<String, RoomDatabase>()
    }
}
