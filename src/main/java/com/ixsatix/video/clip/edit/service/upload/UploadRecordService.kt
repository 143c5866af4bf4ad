/*
 * Turns the callback-based works uploader into a suspending call. upload sets the user id on the
 * bean, starts the upload and suspends until UploadCallback resumes the continuation. The result
 * is Success carrying the returned WorksModel, or Reset when the uploader calls resetWorkId;
 * failures resume with an exception instead. Cancelling the coroutine cancels the uploader's task
 * for the bean's local work id, and start and success are reported to Analytics together with the
 * elapsed time.
 */
package com.ixsatix.video.clip.edit.service.upload

import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadCallback
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.base.BusinessMode
import coroutine.ContinuationResumer
import coroutine.resumeWithExceptionSafely
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import analytics.Analytics

internal object UploadRecordService {

    suspend fun upload(
        mode: BusinessMode,
        bean: UploadRecordBean,
        source: String,
        ids: List<Long>
    ) = suspendCancellableCoroutine<UploadResult> { continuation ->
        val callback = UploadCallback(mode, bean, source, ids, continuation)
        val localWorkId = bean.localWorkId
        bean.worksUserId = ShadowManager.getUserBridge().userId
        DAMFSWorksUploader.instance.upload(bean, callback, false)

        // Registered after the upload starts; on cancellation it stops the task keyed by the local
        // work id read above.
        continuation.invokeOnCancellation {
            DAMFSWorksUploader.instance.cancelCurrentTask(localWorkId)
        }
    }

    internal class UploadCallback(
        private val mode: BusinessMode,
        private val bean: UploadRecordBean,
        private val source: String,
        private val ids: List<Long>,
        private val continuation: CancellableContinuation<UploadResult>
    ) : WorksUploadCallback {
        /**
         * Reset in onStart; if onStart never fires, the duration reported on success counts from
         * when this callback was built.
         */
        private var startTime = System.currentTimeMillis()

        override fun onFailure(code: Int, msg: String, isRetry: Boolean) {
            Logger.log("UploadRecordService", "onFailure：$msg")
            // Only this code becomes DAMFullException, so callers can tell it apart from other
            // failures, which carry just the message; isRetry is not used.
            if (code == 36002105) {
                continuation.resumeWithExceptionSafely(DAMFullException())
            } else {
                continuation.resumeWithExceptionSafely(Throwable(msg))
            }
        }

        override fun onProgress(progress: Float) {
            Logger.log("UploadRecordService", "onProgress：$progress")
        }

        override fun onStart() {
            startTime = System.currentTimeMillis()
            Analytics.trackUploadStart(
                mode,
                bean.workID,
                bean.templateId,
                source,
                ids
            )

            Logger.log("UploadRecordService", "onStart upload ${bean.workID}")
        }

        override fun onSuccess(worksModel: WorksModel) {
            Logger.log("UploadRecordService", "onSuccess：$worksModel")
            Analytics.trackUploadSuccess(
                mode,
                bean.workID,
                bean.templateId,
                System.currentTimeMillis() - startTime,
                source,
                ids
            )
            ContinuationResumer.resumeSafely(continuation, UploadResult.Success(worksModel))
        }

        override fun resetWorkId() {
            ContinuationResumer.resumeSafely(continuation, UploadResult.Reset)
        }

    }

    /**
     * Delivered to the awaiting coroutine for the single failure code that onFailure checks for.
     */
    class DAMFullException : Exception()

    sealed class UploadResult {
        data class Success(val worksModel: WorksModel) : UploadResult()
        object Reset : UploadResult()
    }
}
