package com.ixsatix.damfs.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAMUploadedItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: DAMUploadedItemEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<DAMUploadedItemEntity>)

    @Query("SELECT * FROM DAMUploadedItemEntity WHERE remoteUrl = :remoteUrl")
    fun findByRemoteUrl(remoteUrl: String): DAMUploadedItemEntity?
}
