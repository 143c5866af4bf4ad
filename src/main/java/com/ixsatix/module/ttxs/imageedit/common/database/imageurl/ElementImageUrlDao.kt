/*
 * Room queries on ElementImageUrlEntity, each matching a row by elementHashCode; insert overwrites
 * any row already stored for the same hash.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.imageurl

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ElementImageUrlDao {
    @Query("SELECT * FROM ElementImageUrlEntity WHERE elementHashCode = :elementHashCode LIMIT 1")
    fun getByHash(elementHashCode: String): ElementImageUrlEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ElementImageUrlEntity)

    /**
     * Changes only a row that already exists; for an unknown hash nothing is stored.
     */
    @Query("UPDATE ElementImageUrlEntity SET imageUrl = :imageUrl WHERE elementHashCode = :elementHashCode")
    fun update(elementHashCode: String, imageUrl: String)

    @Query("DELETE FROM ElementImageUrlEntity WHERE elementHashCode = :elementHashCode")
    fun deleteByHash(elementHashCode: String)
}
