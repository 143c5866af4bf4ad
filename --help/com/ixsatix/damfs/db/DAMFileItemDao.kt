package com.ixsatix.damfs.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixsatix.damfs.DAMFileItemModel

@Dao
interface DAMFileItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<DAMFileItemModel>)

    @Delete
    fun deleteAll(items: List<DAMFileItemModel>)

    @Query("SELECT * FROM DAMFileItemModel WHERE fileId = :fileId")
    fun findByFileId(fileId: Long): List<DAMFileItemModel>

    @Query("SELECT * FROM DAMFileItemModel WHERE localUrl = :localUrl")
    fun findByLocalUrl(localUrl: String): List<DAMFileItemModel>
}
