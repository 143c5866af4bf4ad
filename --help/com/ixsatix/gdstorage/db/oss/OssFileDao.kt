package com.ixsatix.gdstorage.db.oss

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OssFileDao {
    @Query("SELECT * FROM OssFileEntity WHERE path = :path LIMIT 1")
    fun findByPath(path: String): OssFileEntity?

    @Query("SELECT * FROM OssFileEntity WHERE url = :url LIMIT 1")
    fun findByUrl(url: String): OssFileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: OssFileEntity)
}
