/*
 * Declares the Link writes: insert replaces a stored (historyId, path) pair, and deleteExcept
 * removes a record's links whose path is not in paths.
 */
package com.ixsatix.video.clip.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixsatix.video.clip.db.entity.Link

@Dao
interface EditDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg links: Link)

    @Query("DELETE FROM Link WHERE historyId = :historyId AND path NOT IN (:paths)")
    fun deleteExcept(historyId: String, paths: Set<String>)
}
