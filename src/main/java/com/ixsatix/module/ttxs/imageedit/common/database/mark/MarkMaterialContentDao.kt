/*
 * Room access to MarkMaterialContentBean rows, looked up one at a time by id or by damId;
 * inserting a bean whose id is already stored replaces that row.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.mark

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean

@Dao
interface MarkMaterialContentDao {
    @Query("SELECT * FROM MarkMaterialContentBean WHERE id = :id LIMIT 1")
    fun queryById(id: Long): MarkMaterialContentBean?

    @Query("SELECT * FROM MarkMaterialContentBean WHERE damId = :damId LIMIT 1")
    fun queryByDamId(damId: Long): MarkMaterialContentBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: MarkMaterialContentBean)

    /**
     * Returns the number of rows removed, which is 0 when nothing matched.
     */
    @Delete
    fun delete(bean: MarkMaterialContentBean): Int
}
