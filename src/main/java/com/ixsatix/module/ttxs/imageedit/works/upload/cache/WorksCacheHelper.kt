/*
 * Stores work upload beans as JSON rows in a local database, one row per work, and reads them back
 * by user or in full. saveUploadBean skips calls whose hashCode matches the last one seen for that
 * localWorkId. Otherwise, in a background coroutine, it looks up an existing row and replaces it
 * unless the stored bean has a later createTime. Database errors here are logged through
 * sqliteLockedException and swallowed. migrateEntities moves the current user's rows from the test
 * database instance into the main one.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload.cache

import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksReUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import exception.stackTraceOf
import app.common.log.AppLogger as Logger
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadDao
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadEntity
import com.ixsatix.module.common.gson.HlgGson

object WorksCacheHelper {

    private const val TAG = "WorksCacheHelper"

    /**
     * Only migrateEntities reads from this database; every other read and write goes through
     * getLocalDao.
     */
    private fun getDatabaseDao(): WorksUploadDao {
        return PhotoEditDatabase.getTestInstance().worksUploadDao()
    }

    private fun getLocalDao(): WorksUploadDao {
        return PhotoEditDatabase.getInstance().worksUploadDao()
    }

    /**
     * 查找已存在的 entity：
     * - 先按 localWorkId 匹配；
     * - workId != 0 时，再按 className 与 workId 匹配；
     */
    private fun findExistingEntity(
        localWorkId: String,
        workId: Long,
        className: String,
        userId: Long
    ): WorksUploadEntity? {
        // 按 localWorkId 匹配
        val byLocalId = try {
            // A lookup error returns null, so saveUploadBean treats the work as new and inserts
            // another row.
            getLocalDao().getByLocalWorkId(localWorkId)
        } catch (throwable: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(throwable.message, throwable.stackTraceOf())
            return null
        }
        if (byLocalId != null) return byLocalId
        // workId != 0 时，兜底按 workId 匹配
        if (workId == 0L) return null
        // The fallback loads every row for the user and deserializes each one whose className
        // matches, so its cost grows with the number of rows the user has.
        val allEntities = try {
            getLocalDao().getByUserId(userId)
        } catch (throwable: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(throwable.message, throwable.stackTraceOf())
            return null
        }
        for (entity in allEntities) {
            if (entity.className == className) {
                val uploadBean = DAMFSWorksReUploader.toUploadBean(entity)
                if (uploadBean?.workId == workId) {
                    return entity
                }
            }
        }
        return null
    }

    private fun saveEntity(
        uploadBean: IWorksUploadBean,
        className: String
    ) {
        // Each save resets retryCount to 0 and stamps lastModifyTime with the current time.
        val newEntity = WorksUploadEntity(
            localWorkId = uploadBean.localWorkId,
            userId = uploadBean.worksUserId,
            beanJson = HlgGson.get().toJson(uploadBean),
            className = className,
            retryCount = 0,
            lastModifyTime = System.currentTimeMillis()
        )
        try {
            getLocalDao().insert(newEntity)
        } catch (throwable: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(
                throwable.message,
                throwable.stackTraceOf()
            )
        }
    }

    /**
     * 按 localWorkId 删除缓存
     * @param localWorkId
     */
    fun delete(localWorkId: String) {
        // The delete runs in the background, so the row may still exist when this returns.
        ContinuationResumer.launch {
            try {
                getLocalDao().deleteByLocalWorkId(localWorkId)
            } catch (throwable: Throwable) {
                PhotoEditWindLogUtils.sqliteLockedException(throwable.message, throwable.stackTraceOf())
            }
        }
    }

    /**
     * 查询指定用户的缓存作品
     */
    suspend fun getAll(userId: Long): List<WorksUploadEntity>? {
        // A database error gives an empty list instead of an exception.
        return ContinuationResumer.withScope {
            try {
                getLocalDao().getByUserId(userId)
            } catch (throwable: Throwable) {
                PhotoEditWindLogUtils.sqliteLockedException(
                    throwable.message,
                    throwable.stackTraceOf()
                )
                emptyList()
            }
        }
    }

    /**
     * 所有缓存作品
     */
    suspend fun getAll(): List<WorksUploadEntity>? {
        return ContinuationResumer.withScope {
            try {
                getLocalDao().getAll()
            } catch (throwable: Throwable) {
                PhotoEditWindLogUtils.sqliteLockedException(
                    throwable.message,
                    throwable.stackTraceOf()
                )
                emptyList()
            }
        }
    }

    /**
     * 将当前登录用户的作品缓存迁移到本地数据库
     */
    fun migrateEntities() {
        // This runs on the caller's thread with no error handling, so a database failure
        // propagates to the caller. Rows are inserted locally before they are deleted from the
        // source.
        val userId = ShadowManager.getUserBridge().userId
        val loginUserEntities = getDatabaseDao().getByUserId(userId)
        getLocalDao().insertAll(loginUserEntities)
        getDatabaseDao().deleteAll(loginUserEntities)
    }

    /**
     * Holds the last hashCode saved for each localWorkId. It lives only in memory, is written only
     * by saveUploadBean, and is never cleared here.
     */
    private val map = HashMap<String, Int>()

    /**
     * 保存作品到数据库
     *
     * @param worksUploadBean
     */
    fun saveUploadBean(worksUploadBean: IWorksUploadBean) {
        Logger.d(TAG, "userId: ${worksUploadBean.worksUserId}")
        val lastHashCode = map[worksUploadBean.localWorkId]
        val newHashCode = worksUploadBean.hashCode()
        // Example: saving the same unchanged bean twice gives equal hash codes, so the second call
        // returns without touching the database.
        if (null != lastHashCode && lastHashCode == newHashCode) {
            return
        }

        map[worksUploadBean.localWorkId] = worksUploadBean.hashCode()

        // The coroutine works on this clone, not on the caller's object.
        val clonedWorksUploadBean = worksUploadBean.clone()
        ContinuationResumer.launch {
            try {
                // A class with no canonical name, such as an anonymous class, is never saved.
                val className = clonedWorksUploadBean.javaClass.canonicalName ?: return@launch
                val oldEntity = findExistingEntity(clonedWorksUploadBean.localWorkId, clonedWorksUploadBean.workId, className, clonedWorksUploadBean.worksUserId)
                if (oldEntity == null) {
                    saveEntity(clonedWorksUploadBean, className)
                } else {
                    // 通过业务对象的 createTime 字段判断新旧
                    val oldBean = DAMFSWorksReUploader.toUploadBean(oldEntity)
                    // A stored bean that cannot be parsed counts as createTime 0. Example: with an
                    // old value of 200, a new 150 keeps the old row, while a new 200 or later
                    // replaces it.
                    val oldCreateTime = oldBean?.createTime ?: 0L
                    val newCreateTime = clonedWorksUploadBean.createTime
                    Logger.d(TAG, "oldEntity createTime: $oldCreateTime, newEntity createTime: $newCreateTime")
                    if (newCreateTime < oldCreateTime) {
                        return@launch
                    }
                    try {
                        // Replacement is a delete followed by an insert; if the delete fails, the
                        // error is logged and the insert still runs.
                        getLocalDao().delete(oldEntity)
                    } catch (throwable: Throwable) {
                        PhotoEditWindLogUtils.sqliteLockedException(
                            throwable.message,
                            throwable.stackTraceOf()
                        )
                    }
                    saveEntity(clonedWorksUploadBean, className)
                }
            } catch (throwable: Throwable) {
                // Any other failure in the save path is reported as a statistic, with flags for
                // whether the work has no workId yet and whether it was not an auto save.
                ImageMarkStatisticUtils.reportWorkCacheSaveFail(
                    clonedWorksUploadBean.editorType,
                    clonedWorksUploadBean.workType,
                    clonedWorksUploadBean.workId == 0L, !clonedWorksUploadBean.isAutoSave,
                    throwable.message.toString(), clonedWorksUploadBean.workId, clonedWorksUploadBean.sourceId
                )
            }
        }
    }

    fun updateRetryCount(worksUploadEntity: WorksUploadEntity) {
        ContinuationResumer.launch {
            // The count is raised on the passed entity itself, so the object changes even if the
            // update below fails.
            worksUploadEntity.retryCount = worksUploadEntity.retryCount + 1
            try {
                getLocalDao().update(worksUploadEntity)
            } catch (throwable: Throwable) {
                PhotoEditWindLogUtils.sqliteLockedException(
                    throwable.message,
                    throwable.stackTraceOf()
                )
            }
        }
    }
}
