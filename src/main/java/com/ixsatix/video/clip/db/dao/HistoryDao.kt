/*
 * Declares the reads and writes of History rows. Inserts replace a row with an equal id, and
 * updates are matched by id. Lookups go by id, workId or user, newest updateTime first. Deletes go
 * by id or by workId.
 */
package com.ixsatix.video.clip.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixsatix.video.clip.db.entity.History

@Dao
interface HistoryDao {
    /**
     * Replacing a stored id deletes the old row first, so with foreign keys on, its Link rows are
     * removed by the cascade.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: History)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<History>)

    @Update
    fun update(list: List<History>)

    @Query("SELECT * FROM History WHERE id = :id")
    fun getById(id: String): History?

    @Query("SELECT * FROM History WHERE workId = :workId LIMIT 1")
    fun getByWorkId(workId: Long): History?

    @Query("SELECT * FROM History WHERE userId = :userId ORDER BY updateTime DESC")
    fun getAllByUser(userId: Long): List<History>

    /**
     * Returns only the user's rows whose workId is 0.
     */
    @Query("SELECT * FROM History WHERE userId = :userId AND workId = 0 ORDER BY updateTime DESC")
    fun getLocalByUser(userId: Long): List<History>

    @Query("SELECT * FROM History WHERE userId = :userId AND workId = :workId AND contentVersion = :contentVersion ORDER BY updateTime DESC")
    fun queryRecords(userId: Long, workId: Long, contentVersion: Int): List<History>

    /**
     * Returns the rows of either user id, both matched on contentVersion.
     */
    @Query("SELECT * FROM History WHERE (userId = :userId OR userId = :ownerId) AND contentVersion = :contentVersion ORDER BY updateTime DESC")
    fun queryForMigration(userId: Long, ownerId: Long, contentVersion: Int): List<History>

    @Query("DELETE FROM History WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM History WHERE workId = :workId")
    fun deleteByWorkId(workId: Long)

    @Query("DELETE FROM History WHERE workId IN (:workIds)")
    fun deleteByWorkIds(workIds: Set<Long>)
}
