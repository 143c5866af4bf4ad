/*
 * Downloads files for the bridge through the Rust OSS layer. uploadFile passes a URL to
 * OssFileDownloader and reports start and result analytics. downloadFile returns a new task id at
 * once, starts an async Rust download into the cache download directory, and reports task state
 * through DownloadCallback. downloadFile and deleteFile share ossTasks and cancelledTaskIds, so a
 * cancel that arrives before the Rust id is stored still reaches Rust.
 */
package app.bridge

import app.bridge2.BridgeDispatcher
import app.bridge3.FileUploadBridge
import app.reply.BridgeReply
import com.ixsatix.app.platform.gnb.impl.OssFileDownloader
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.GdossCallback
import com.ixsatix.rustlib.platform.GdOssDownloadRequestModel
import com.ixsatix.rustlib.platform.GdOssResponseFailedModel
import com.ixsatix.rustlib.platform.GdOssResponseProgressModel
import com.ixsatix.rustlib.platform.GdOssResponseSuccessModel
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Bridges download commands to the Rust OSS downloader.
 */
class HuaBanDownloader : FileUploadBridge {

    // Bridge task id -> Rust download id.
    private val ossTasks = ConcurrentHashMap<String, String>()
    // Task ids cancelled before their Rust download id was known.
    private val cancelledTaskIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Fetches fileUrl to a local path; startTime is passed to handleDownloadResult so it can
     * compute the duration.
     */
    override fun uploadFile(fileUrl: String, mimeType: String?, callback: (String?, BridgeReply?) -> Unit) {
        val startTime = System.currentTimeMillis()
        val stage = "native_download_start"
        AnalyticsReporter.trackImageDownload(
            stageName = stage,
            imageUrl = fileUrl,
            customParams = AnalyticsReporter.buildStatusMap("start")
        )
        AnalyticsReporter.trackImageDownload(
            stageName = "rust_proxy_download_start",
            imageUrl = fileUrl,
            customParams = AnalyticsReporter.buildStatusMap("start")
        )

        OssFileDownloader.download(
            fileUrl = fileUrl,
        ) { path, reply ->
            handleDownloadResult(startTime, fileUrl, callback, path, reply)
        }
    }

    /**
     * Always answers with null, whether or not a task was found.
     */
    override fun deleteFile(taskId: String, callback: (BridgeReply?) -> Unit) {
        val rustTaskId = ossTasks[taskId]
        if (rustTaskId != null) {
            RustLibManager.oss.cancel(rustTaskId)
        } else {
            // No Rust id yet, so the task is marked and the map is read again in case downloadFile
            // stored the id meanwhile. This branch and downloadFile cancel only after removing the
            // mark, so one mark leads to at most one cancel.
            cancelledTaskIds += taskId
            ossTasks[taskId]?.let { id ->
                if (cancelledTaskIds.remove(taskId)) {
                    RustLibManager.oss.cancel(id)
                }
            }
        }
        callback(null)
    }

    override fun downloadFile(fileUrl: String, mimeType: String?, callback: (String?, BridgeReply?) -> Unit) {
        // The caller gets the task id before any event or download, so it can match later events
        // to it; state 0 follows.
        val taskId = UUID.randomUUID().toString().also { callback(it, null) }
        BridgeDispatcher.huabanDownload.postDownloadTaskStateChangedEvent(
            taskId = taskId,
            state = 0,
            localPath = "",
            error = ""
        )

        // File extension from the URL path, else derived from the MIME type.
        val fileNameFromUrl = fileUrl.substringBefore("?")
            .substringAfterLast("/")
            .takeIf { it.contains(".") }
        // For example, .../clip.MOV?sig=1 gives mov. A URL like .../video?id=3 has no dot, and
        // jpg_large fails the 1-8 letters-or-digits pattern, so both fall back to mov for
        // video/quicktime and to mp4 otherwise.
        val ext = fileNameFromUrl?.substringAfterLast(".")?.lowercase(Locale.ROOT)?.takeIf {
            Regex("[a-z0-9]{1,8}").matches(it)
        } ?: when {
            mimeType == "video/quicktime" -> "mov"
            else -> "mp4"
        }
        val downloadDir = CacheDirUtils.getCacheSubDirectory(IxsatixApplication.getContext(), "download")
        File(downloadDir).apply { mkdirs() }
        // The timestamp plus the task id keeps file names distinct per task.
        val localPath = downloadDir + File.separator + System.currentTimeMillis() + "_" + taskId + "." + ext

        try {
            // If asyncDownload throws, the task ends at once with state 3 and the exception
            // message, which is empty if there is none.
            val rustId = RustLibManager.oss.asyncDownload(
                GdOssDownloadRequestModel(fileUrl, localPath, false, null, null),
                DownloadCallback(taskId, this, localPath)
            )
            // The id is stored first, then any mark that deleteFile left before the id was known
            // is consumed.
            ossTasks[taskId] = rustId
            if (cancelledTaskIds.remove(taskId)) {
                RustLibManager.oss.cancel(rustId)
            }
        } catch (e: Exception) {
            finishDownload(taskId, 3, "", e.message.orEmpty())
        }
    }

    /**
     * Only a null reply with a non-empty path counts as success. Any failure reply is also logged
     * with status empty_file_path, and a fixed message is used when reply is null. The callback
     * gets path and reply unchanged.
     */
    private fun handleDownloadResult(
        startTime: Long,
        fileUrl: String,
        callback: (String?, BridgeReply?) -> Unit,
        path: String?,
        reply: BridgeReply?
    ) {
        val duration = System.currentTimeMillis() - startTime
        if (reply == null && !path.isNullOrEmpty()) {
            AnalyticsReporter.trackImageDownload(
                stageName = "rust_proxy_download_result",
                imageUrl = fileUrl,
                customParams = AnalyticsReporter.buildStatusMap("success", duration)
            )
            AnalyticsReporter.trackImageDownload(
                stageName = "native_download_result",
                imageUrl = fileUrl,
                customParams = AnalyticsReporter.buildStatusMap("success", duration)
            )
        } else {
            AnalyticsReporter.trackDownloadFailure(
                stageName = "rust_proxy_download_result",
                imageUrl = fileUrl,
                downloadDuration = duration,
                reply = reply ?: BridgeReply("下载文件路径为空"),
                downloadStatus = "empty_file_path"
            )
            AnalyticsReporter.trackDownloadFailure(
                stageName = "native_download_result",
                imageUrl = fileUrl,
                downloadDuration = duration,
                reply = reply ?: BridgeReply("下载文件路径为空"),
                downloadStatus = "empty_file_path"
            )
        }
        callback(path, reply)
    }

    /**
     * Clears both maps before posting the end state (2, 3 or 4), so a later deleteFile finds no
     * Rust id.
     */
    private fun finishDownload(taskId: String, state: Int, localPath: String, error: String) {
        ossTasks.remove(taskId)
        cancelledTaskIds.remove(taskId)
        BridgeDispatcher.huabanDownload.postDownloadTaskStateChangedEvent(
            taskId = taskId,
            state = state,
            localPath = localPath,
            error = error
        )
    }

    /**
     * Turns Rust events for one task into state events: 1 for each progress report, 2 with the
     * local path on success, 3 with the failure message, and 4 on cancel.
     */
    private class DownloadCallback(
        private val taskId: String,
        private val owner: HuaBanDownloader,
        private val localPath: String
    ) : GdossCallback {
        override suspend fun onProgress(model: GdOssResponseProgressModel) {
            BridgeDispatcher.huabanDownload.postDownloadTaskStateChangedEvent(
                taskId = taskId,
                state = 1,
                localPath = "",
                error = ""
            )
        }

        override suspend fun onFailed(model: GdOssResponseFailedModel) {
            owner.finishDownload(taskId, 3, "", model.message)
        }

        override suspend fun onSuccess(model: GdOssResponseSuccessModel) {
            owner.finishDownload(taskId, 2, model.localPath, "")
        }

        override suspend fun onCancel(id: String) {
            // Remove the partially downloaded file when the task is cancelled.
            File(localPath).delete()
            owner.finishDownload(taskId, 4, "", "")
        }
    }
}
