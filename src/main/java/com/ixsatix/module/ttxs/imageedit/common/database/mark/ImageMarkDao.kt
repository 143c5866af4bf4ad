/*
 * Declares the Room queries on table ImageMarkResourceBeanV3, and every list comes back sorted by
 * logicId. Recent and stored lists are scoped to one user and one function type. Category lists
 * are scoped to a function type and a category id, and collage page lists to the page id alone.
 * Inserts replace rows with the same key.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.mark

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/**
 * Materials of the image editor panels. Recent rows have categoryType 3, stored (DAM) rows 4; the
 * rest are the category lists loaded from the API, keyed by categoryId (a collage page id for the
 * collage's materials).
 */
@Dao
interface ImageMarkDao {
    /**
     * Returns every row of the function type across all users and categories, with no limit.
     */
    @Query("SELECT * FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType ORDER BY logicId")
    fun queryByFunctionType(functionType: String): List<ImageMarkResourceBean>

    @Query("SELECT * FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType AND categoryId = :categoryId ORDER BY logicId LIMIT :limit")
    fun queryByType(functionType: String, categoryId: String, limit: Int): List<ImageMarkResourceBean>

    /**
     * The limit applies after sorting, so the rows with the lowest logicIds are kept.
     */
    @Query("SELECT * FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType AND userId = :userId AND categoryType = 3 ORDER BY logicId LIMIT :limit")
    fun queryRecent(functionType: String, userId: Long, limit: Int): List<ImageMarkResourceBean>

    @Query("SELECT * FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType AND userId = :userId AND categoryType = 4 ORDER BY logicId LIMIT :limit")
    fun queryStorage(functionType: String, userId: Long, limit: Int): List<ImageMarkResourceBean>

    @Query("SELECT * FROM ImageMarkResourceBeanV3 WHERE categoryId = :pageId ORDER BY logicId")
    fun queryByPageId(pageId: String): List<ImageMarkResourceBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<ImageMarkResourceBean>)

    /**
     * Behaves the same as insert; both replace on conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<ImageMarkResourceBean>)

    @Delete
    fun delete(list: List<ImageMarkResourceBean>)

    @Query("DELETE FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType AND userId = :userId AND categoryType = 3")
    fun deleteRecent(functionType: String, userId: Long)

    @Query("DELETE FROM ImageMarkResourceBeanV3 WHERE functionType = :functionType AND userId = :userId AND categoryType = 4")
    fun deleteStorage(functionType: String, userId: Long)

    @Query("DELETE FROM ImageMarkResourceBeanV3 WHERE categoryId = :categoryId")
    fun deleteByCategoryId(categoryId: String)

    /**
     * Matches the same categoryId column as deleteByCategoryId, since a page id is stored there.
     */
    @Query("DELETE FROM ImageMarkResourceBeanV3 WHERE categoryId = :pageId")
    fun deleteByPageId(pageId: String)
}
