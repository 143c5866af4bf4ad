package com.ixsatix.damfs.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAMRawDataLinkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(link: DAMRawDataLinkEntity)

    @Delete
    fun deleteAll(links: List<DAMRawDataLinkEntity>)

    @Query("SELECT * FROM DAMRawDataLinkEntity")
    fun findAll(): List<DAMRawDataLinkEntity>
}
