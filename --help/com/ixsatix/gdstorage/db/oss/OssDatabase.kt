package com.ixsatix.gdstorage.db.oss

import androidx.room.Database

import com.ixsatix.gdstorage.db.BaseDatabase

/**
 * Version 1 with no exported schema, so any change to OssFileEntity columns needs a version change
 * here.
 */
@Database(entities = [OssFileEntity::class], version = 1, exportSchema = false)
abstract class OssDatabase : BaseDatabase() {
    private val ossFileDao: OssFileDao by lazy { OssFileDao_Impl(this) }

    fun ossFileDao(): OssFileDao = ossFileDao

    companion object {
        @JvmStatic
        fun getInstance(): OssDatabase =
            getDatabase(false, OssDatabase::class.java, "gd_oss.db", emptyArray(), false)
    }
}
