/*
 * Declares the blocking reads and writes on stored upload works, keyed by localWorkId. A second
 * insert of the same key replaces the row, while update and delete match rows by that key.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.works

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface WorksUploadDao {
    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM WorksUploadEntity WHERE localWorkId = :localWorkId LIMIT 1")
    fun getByLocalWorkId(localWorkId: String): WorksUploadEntity?

    @Query("SELECT * FROM WorksUploadEntity WHERE userId = :userId")
    fun getByUserId(userId: Long): List<WorksUploadEntity>

    @Query("SELECT * FROM WorksUploadEntity")
    fun getAll(): List<WorksUploadEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: WorksUploadEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<WorksUploadEntity>)

    /**
     * Changes only a row whose key already exists; when there is none, nothing is written.
     */
    @Update
    fun update(entity: WorksUploadEntity)

    @Delete
    fun delete(entity: WorksUploadEntity)

    @Delete
    fun deleteAll(entities: List<WorksUploadEntity>)

    @Query("DELETE FROM WorksUploadEntity WHERE localWorkId = :localWorkId")
    fun deleteByLocalWorkId(localWorkId: String)
}
