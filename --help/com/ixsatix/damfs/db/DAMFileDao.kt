package com.ixsatix.damfs.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAMFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(file: DAMFileEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(files: List<DAMFileEntity>)

    @Delete
    fun delete(file: DAMFileEntity)

    @Delete
    fun deleteAll(files: List<DAMFileEntity>)

    @Query("SELECT * FROM DAMFileEntity WHERE fileId = :fileId")
    fun findById(fileId: Long): DAMFileEntity?

    @Query("SELECT * FROM DAMFileEntity WHERE userId = :userId")
    fun findByUser(userId: Long): List<DAMFileEntity>

    /**
     * Files whose upload has not finished (status UPLOADING).
     */
    @Query("SELECT * FROM DAMFileEntity WHERE status = 2")
    fun findAllUnsynchronized(): List<DAMFileEntity>

    @Query("SELECT * FROM DAMFileEntity WHERE status = 2 AND userId = :userId")
    fun findUnsynchronizedByUser(userId: Long): List<DAMFileEntity>
}
