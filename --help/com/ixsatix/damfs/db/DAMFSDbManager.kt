package com.ixsatix.damfs.db

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.gdstorage.db.oss.OssFileHolder
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import exception.stackTraceOf
import app.common.log.AppLogger as Logger

/**
 * Every database call here catches any Throwable, logs it as a locked-database error and returns a
 * fallback (null, empty, false or Unit). migratePersonalFiles is the only exception: its errors
 * reach the caller.
 */
object DAMFSDbManager {

    /**
     * These are getters, so the database and DAO are looked up again on every access instead of
     * being stored once.
     */
    private val mainFileDao get() = DAMFSDatabase.getInstance().getFileDao()
    private val mainItemDao get() = DAMFSDatabase.getInstance().getFileItemDao()
    private val mainLinkDao get() = DAMFSDatabase.getInstance().getRawDataLinkDao()
    private val mainUploadedDao get() = DAMFSDatabase.getInstance().getUploadedItemDao()

    private val personalFileDao get() = DAMFSDatabase.getTestInstance().getFileDao()
    private val personalItemDao get() = DAMFSDatabase.getTestInstance().getFileItemDao()
    private val personalUploadedDao get() = DAMFSDatabase.getTestInstance().getUploadedItemDao()

    suspend fun saveFile(file: DAMFile, uploadStatusExtraData: String) {
        ContinuationResumer.withScope {
            // Items are written before the file row. If saving the row fails, that is only logged,
            // and the items stay in place.
            saveFileItems(file.size, file.items)

            val fileEntity = DAMFileEntity(
                fileId = file.size,
                status = file.status.value,
                uploadStatusExtraData = uploadStatusExtraData,
                userId = file.userId
            )
            try {
                mainFileDao.save(fileEntity)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }

    suspend fun getFileByFileId(fileId: Long): DAMFileEntity? = ContinuationResumer.withScope {
        try {
            mainFileDao.findById(fileId)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            null
        }
    }

    suspend fun getItemsByLocalUrl(localUrl: String): List<DAMFileItemModel> = ContinuationResumer.withScope {
        try {
            mainItemDao.findByLocalUrl(localUrl)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            emptyList()
        }
    }

    suspend fun getItemsByFileId(fileId: Long): List<DAMFileItemModel> = ContinuationResumer.withScope {
        try {
            mainItemDao.findByFileId(fileId)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            emptyList()
        }
    }

    suspend fun isItemUploaded(remoteUrl: String, localPath: String): Boolean = ContinuationResumer.withScope {
        try {
            // The remote record is checked first, and the local cache only when no record is
            // found. This catch covers errors from OssFileHolder.isCached, because
            // hasUploadedRecord handles its own errors.
            hasUploadedRecord(remoteUrl) || OssFileHolder.isCached(localPath)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            false
        }
    }

    private fun hasUploadedRecord(remoteUrl: String): Boolean {
        return try {
            // 机构用户还需查询个人库
            if (ShadowManager.getUserBridge().isOrg()) {
                // For org users, the personal table is queried only when the main table has no
                // match.
                mainUploadedDao.findByRemoteUrl(remoteUrl) != null ||
                    personalUploadedDao.findByRemoteUrl(remoteUrl) != null
            } else {
                mainUploadedDao.findByRemoteUrl(remoteUrl) != null
            }
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            false
        }
    }

    /**
     * This is the same check as isItemUploaded, but it is not suspending, so it runs on the
     * caller's thread.
     */
    fun isFileAvailable(remoteUrl: String, localPath: String): Boolean {
        return try {
            hasUploadedRecord(remoteUrl) || OssFileHolder.isCached(localPath)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            false
        }
    }

    suspend fun getUnsynchronizedLocalUrls(): Set<String> = ContinuationResumer.withScope {
        try {
            // A set is used so that a localUrl shared by several unsynchronized files appears
            // once.
            val result = mutableSetOf<String>()
            val files = mainFileDao.findAllUnsynchronized()
            for (file in files) {
                // getItemsByFileId returns an empty list on error, so a failing item query drops
                // that file's urls without ending the loop.
                val items = getItemsByFileId(file.fileId)
                for (item in items) {
                    result.add(item.localUrl)
                }
            }
            result
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            emptySet()
        }
    }

    suspend fun getUnsynchronizedFilesByUser(userId: Long): List<DAMFileEntity> = ContinuationResumer.withScope {
        try {
            mainFileDao.findUnsynchronizedByUser(userId)
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            emptyList()
        }
    }

    /**
     * The result is null only when no row has this fileId. Both success and a caught error return
     * Unit.
     */
    suspend fun updateFileStatus(fileId: Long, statusValue: Int): Unit? = ContinuationResumer.withScope {
        try {
            val file = mainFileDao.findById(fileId)
            if (file != null) {
                file.status = statusValue
                mainFileDao.save(file)
            } else {
                null
            }
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            Unit
        }
    }

    /**
     * As in updateFileStatus, null means the row was missing, and a caught error still returns
     * Unit.
     */
    suspend fun deleteFile(fileId: Long): Unit? = ContinuationResumer.withScope {
        try {
            val file = mainFileDao.findById(fileId)
            if (file != null) {
                mainFileDao.delete(file)
            } else {
                null
            }
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            Unit
        }
    }

    suspend fun deleteFileItems(items: List<DAMFileItemModel>) {
        ContinuationResumer.withScope {
            try {
                mainItemDao.deleteAll(items)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }

    // 将个人库中的文件及其item迁移到主库
    fun migratePersonalFiles() {
        // No error is caught here. A failure partway leaves earlier files migrated and the rest
        // still in the personal database.
        val userId = ShadowManager.getUserBridge().getUserId()
        val personalDAMFiles = personalFileDao.findByUser(userId)
        Logger.log("DAMFSDbManager", "personalDAMFiles size : ${personalDAMFiles.size}")
        for (fileEntity in personalDAMFiles) {
            val personalDAMFileItems = personalItemDao.findByFileId(fileEntity.fileId)
            Logger.log("DAMFSDbManager", "personalDAMFileItems size : ${personalDAMFileItems.size}")
            // Each file's items are inserted into main before they are deleted from personal. An
            // error between the two steps leaves copies in both databases rather than in neither.
            mainItemDao.insertAll(personalDAMFileItems)
            personalItemDao.deleteAll(personalDAMFileItems)
        }
        // File rows move only after all of their items have moved.
        mainFileDao.insertAll(personalDAMFiles)
        personalFileDao.deleteAll(personalDAMFiles)
    }

    suspend fun getAllRawDataLinks(): List<DAMRawDataLinkEntity> = ContinuationResumer.withScope {
        try {
            mainLinkDao.findAll()
        } catch (e: Throwable) {
            DAMFSWindLogUtils.sqliteLockedException(
                e.message,
                e.stackTraceOf()
            )
            emptyList()
        }
    }

    suspend fun deleteRawDataLinks(linkEntities: List<DAMRawDataLinkEntity>) {
        ContinuationResumer.withScope {
            try {
                mainLinkDao.deleteAll(linkEntities)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }

    suspend fun insertRawDataLink(linkEntity: DAMRawDataLinkEntity) {
        ContinuationResumer.withScope {
            try {
                mainLinkDao.insert(linkEntity)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }

    suspend fun saveUploadedItem(item: DAMFileItemModel) {
        ContinuationResumer.withScope {
            try {
                val entity = DAMUploadedItemEntity(remoteUrl = item.remoteUrl)
                mainUploadedDao.insert(entity)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }

    suspend fun saveUploadedItemList(itemList: List<DAMFileItemModel>) {
        ContinuationResumer.withScope {
            val entities = itemList.map { DAMUploadedItemEntity(it.remoteUrl) }
            // 最多尝试4次
            repeat(4) {
                try {
                    mainUploadedDao.insertAll(entities)
                    // The first successful insert ends the whole withScope block, so no further
                    // attempts run.
                    return@withScope
                } catch (e: Throwable) {
                    DAMFSWindLogUtils.sqliteLockedException(
                        e.message,
                        e.stackTraceOf()
                    )
                }
            }
        }
    }

    private suspend fun saveFileItems(fileId: Long, items: List<DAMFileItemModel>) {
        ContinuationResumer.withScope {
            // 清理旧的文件item，再写入新的
            val existingItems = getItemsByFileId(fileId)
            try {
                mainItemDao.deleteAll(existingItems)
                mainItemDao.insertAll(items)
            } catch (e: Throwable) {
                DAMFSWindLogUtils.sqliteLockedException(
                    e.message,
                    e.stackTraceOf()
                )
            }
        }
    }
}
