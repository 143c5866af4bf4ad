/*
 * Re-sends locally cached work records that failed to upload, only while the app is in the
 * foreground. startReUpload checks user and cloud-cache state, loads the stored records in one
 * coroutine and hands each in turn to reUploadWork. reUploadWork turns DAMFSWorksUploader's
 * callback into a suspension, so uploads run one after another. Records that toUploadBean cannot
 * rebuild, or that have failed too often, are deleted. A volatile flag keeps a second run from
 * starting until the first ends.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ActivityUtils2
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksCacheHelper
import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksReUploadWorkInfoCache
import com.ixsatix.module.ttxs.imageedit.works.upload.imageurl.ElementImageUrlCleaner
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.google.gson.Gson
import coroutine.ContinuationResumer
import com.ixsatix.module.ttxs.imageedit.common.database.works.WorksUploadEntity
import works.WorksReUploadSuccessEvent as WorksUploadedEvent
import h5.H5WorkHelper
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger

object DAMFSWorksReUploader {
    private const val TAG = "DAMFSWorksReUploader"

    /**
     * 是否有重传正在进行，true：正在进行，false：没有正在重传队列中的作图记录
     */
    @Volatile
    private var reUploading: Boolean = false

    private var reUploadJob: Job? = null

    @JvmStatic
    fun startReUpload() {
        val guest = ShadowManager.getUserBridge().isOrgGuest()
        // 云存储缓存容量已满时不重传
        val isCacheFull = ShadowManager.getDAMBridge().cacheCapacityStatus == GDCloudStorageCapacityStatus.Full
        // 仅在前台可重传
        if (!ActivityUtils2.isAppForeground(IxsatixApplication.getApplication()) || guest || isCacheFull) {
            return
        }
        if (reUploading) {
            return
        }
        // Set before launching and cleared in finally, so calls made while a run is in progress,
        // including its 2-second wait, return at the check above.
        reUploading = true

        reUploadJob = ContinuationResumer.launch {
            try {
                delay(2000)
                val worksEntities = mutableListOf<WorksUploadEntity>()
                // 用户未登录时，加载user_id = 0数据
                if (!ShadowManager.getUserBridge().isLogin()) {
                    worksEntities.addAll(WorksCacheHelper.getAll(0L).orEmpty())
                }
                val userId = ShadowManager.getUserBridge().getUserId().toLong()
                worksEntities.addAll(WorksCacheHelper.getAll(userId).orEmpty())
                Logger.log(TAG, "worksEntities size: ${worksEntities.size}")
                // Each record suspends until its upload callback fires; an exception on one record
                // is logged with its class name and the loop goes on to the next.
                for (entity in worksEntities) {
                    try {
                        reUploadWork(entity, userId)
                    } catch (t: Throwable) {
                        logReUploadError(t, entity)
                    }
                }
                // Reached even when single records failed, since those errors are caught inside
                // the loop; only a failure while loading skips it.
                cleanImageUrls()
            } catch (t: Throwable) {
                logReUploadError(t)
            } finally {
                reUploading = false
            }
        }
    }

    private suspend fun cleanImageUrls() {
        ElementImageUrlCleaner.clean()
    }

    /**
     * Resumes with true on success and false when the record is deleted or the upload fails;
     * startReUpload ignores the value and only waits for it.
     */
    private suspend fun reUploadWork(entity: WorksUploadEntity, userId: Long) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            // 重传次数达到 3 次或记录无法解析时，删除数据库记录，不再重传
            if (entity.retryCount >= 3) {
                Logger.log(TAG, "重传超过一定的次数，删除数据库记录，不再重传")
                WorksCacheHelper.delete(entity.localWorkId)
                ContinuationResumer.resumeSafely(continuation, false)
                return@suspendCancellableCoroutine
            }
            val iWorksUploadBean = toUploadBean(entity)
            if (iWorksUploadBean == null) {
                Logger.log(TAG, "作图记录非法，直接删除")
                WorksCacheHelper.delete(entity.localWorkId)
                ContinuationResumer.resumeSafely(continuation, false)
                return@suspendCancellableCoroutine
            }
            // The current user's id is written into every bean, so records loaded under id 0 are
            // uploaded for that id.
            iWorksUploadBean.worksUserId = userId
            DAMFSWorksUploader.upload(iWorksUploadBean, object : WorksUploadCallback {
                override fun onSuccess(worksModel: WorksModel) {
                    // 重新上传成功后发消息
                    EventBus.getDefault().post(WorksUploadedEvent(worksModel))
                    // The event is posted before H5WorkHelper runs; its callback then caches the
                    // local and server work ids together with the content hash.
                    H5WorkHelper.uploadH5WorkCallBack(worksModel.localWorkId, worksModel.id) { localWorkId, workId ->
                        WorksReUploadWorkInfoCache.putWorkInfo(
                            localWorkId = localWorkId,
                            workId = workId,
                            contentHash = worksModel.contentHash
                        )
                    }
                    ContinuationResumer.resumeSafely(continuation, true)
                }

                override fun onFailure(code: Int, msg: String, isCancel: Boolean) {
                    Logger.log(TAG, msg)
                    // 主动取消或错误码为 36002105 时，不记录次数
                    if (!isCancel && code != 36002105) {
                        WorksCacheHelper.updateRetryCount(entity)
                    }
                    ContinuationResumer.resumeSafely(continuation, false)
                }

                override fun resetWorkId() {
                    // do nothing
                }

                override fun onProgress(progress: Float) {
                    Logger.log(TAG, "作图记录上报进度：${progress}%")
                }

                override fun onStart() {
                    // do nothing
                }
            })
        }

    }

    /**
     * The trace is taken from t.
     */
    private fun logReUploadError(t: Throwable, cache: WorksUploadEntity? = null) {
        // Writes one stack frame per line and reports the trace with the message and the record's
        // class name, which is null for errors outside a single record.
        val sb = StringBuilder()
        val stackTrace = t.stackTrace
        for (stackTraceElement in stackTrace) {
            sb.append("$stackTraceElement\n")
        }
        PhotoEditWindLogUtils.reuploadMetadataException(
            t.message.toString(), sb.toString(), cache?.className
        )
        Logger.log(TAG, "当前重传异常: " + t.message)
    }

    private val gson: Gson
        get() {
            return HlgGson.get()
        }

    /**
     * Class names ending in ImageMarkModel or ImageTemplateModel, in any case, are parsed as
     * ImageEditorModel. Any other name is loaded by reflection. An unknown class or malformed JSON
     * returns null, so the record is deleted.
     */
    fun toUploadBean(worksUploadEntity: WorksUploadEntity): IWorksUploadBean? {
        val dataClass = when {
            worksUploadEntity.className.endsWith("ImageMarkModel", ignoreCase = true) ||
                    worksUploadEntity.className.endsWith("ImageTemplateModel", ignoreCase = true) -> {
                ImageEditorModel::class.java
            }
            else -> {
                // 反射获取实体类
                try {
                    Class.forName(worksUploadEntity.className)
                } catch (e: ClassNotFoundException) {
                    return null
                }
            }
        }

        val uploadBean = try {
            gson.fromJson(worksUploadEntity.beanJson, dataClass)
        } catch (e: Exception) {
            return null
        }
        // A class found by name whose JSON parses but that does not implement IWorksUploadBean
        // also yields null, so its record is deleted.
        return if (uploadBean is IWorksUploadBean) {
            uploadBean
        } else {
            null
        }
    }
}
