/*
 * Bridges file uploads to the Rust OSS service in two styles. saveMedia starts an upload and
 * replies at once with the task ID that asyncUpload returns. It then reports progress, success,
 * failure and cancellation as numbered upload-task events through BridgeDispatcher, and
 * deleteMedia cancels such a task by ID. uploadProviderDidUploadFile instead holds the caller's
 * callback until the upload ends, then answers once on the main thread with the remote URL or an
 * error, and only logs progress. Both upload paths reject an empty path, an empty key or a missing
 * local file before they build a GdOssUploadRequestModel, with a null isPublic treated as false.
 */
package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.GdossCallback
import com.ixsatix.rustlib.mobile.GdossException
import com.ixsatix.rustlib.platform.GdOssResponseFailedModel
import com.ixsatix.rustlib.platform.GdOssResponseProgressModel
import com.ixsatix.rustlib.platform.GdOssResponseSuccessModel
import com.ixsatix.rustlib.platform.GdOssUploadRequestModel
import app.common.log.AppLogger
import app.bridge2.BridgeDispatcher
import app.bridge3.MediaBridge
import app.reply.BridgeReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class RustGNBUploadServiceObserverImpl : MediaBridge {

    /**
     * Tag for the verbose log lines written by uploadProviderDidUploadFile.
     */
    private companion object {
        private const val TAG = "RustGNBUploadServiceObserverImpl"
    }

    /**
     * 开始上传任务：任务 ID 立即回传，之后的状态（1 进度、2 成功、3 失败、4 取消）以 upload.uploadTaskStateChanged 事件发出
     */
    override fun saveMedia(
        filePath: String,
        fileKey: String,
        isPublic: Boolean?,
        taskId: String?,
        callback: (String?, BridgeReply?) -> Unit
    ) {
        // The checks run in the order path, key, existence. An empty path therefore reports only
        // the first message, even when the key is also empty.
        val invalid = invalidUpload(filePath, fileKey)
        if (invalid != null) {
            callback.invoke(null, BridgeReply(invalid))
            return
        }
        try {
            // taskId is passed on as given, null included.
            val model = GdOssUploadRequestModel(taskId, isPublic ?: false, filePath, fileKey, false)
            // The reply carries whatever asyncUpload returns. Later state changes reach the caller
            // only as events and never through this callback, so the callback fires exactly once.
            callback.invoke(RustLibManager.oss.asyncUpload(model, UploadTaskCallback()), null)
        } catch (e: Exception) {
            // Any exception while building or submitting the request is printed, and the caller
            // gets a fixed message instead of the exception text.
            e.printStackTrace()
            callback.invoke(null, BridgeReply("upload error"))
        }
    }

    /**
     * 取消上传任务：任务不存在或已结束时回传原因
     */
    override fun deleteMedia(taskId: String, callback: (BridgeReply?) -> Unit) {
        // Only GdossException is caught, and its message becomes the reply. Any other exception
        // propagates, and the callback is not invoked.
        try {
            RustLibManager.oss.cancel(taskId)
            callback.invoke(null)
        } catch (e: GdossException) {
            callback.invoke(BridgeReply(e.message))
        }
    }

    /**
     * Returns the first problem found as a message, or null when the upload can go ahead.
     * File.exists() is false both for a path that does not exist and for one that cannot be
     * accessed.
     */
    private fun invalidUpload(filePath: String, fileKey: String): String? = when {
        filePath.isEmpty() -> "filePath is empty"
        fileKey.isEmpty() -> "fileKey is empty"
        !File(filePath).exists() -> "filePath is not exist"
        else -> null
    }

    /**
     * Fields an event does not use get fixed values. Success reports progress 100 and the remote
     * URL, failure and cancel report progress 0, and only failure carries a message.
     */
    private class UploadTaskCallback : GdossCallback {
        override suspend fun onProgress(resp: GdOssResponseProgressModel) {
            BridgeDispatcher.upload.postUploadTaskStateChangedEvent(resp.taskId, 1, resp.progress.toInt(), "", "")
        }

        override suspend fun onSuccess(resp: GdOssResponseSuccessModel) {
            BridgeDispatcher.upload.postUploadTaskStateChangedEvent(resp.taskId, 2, 100, resp.remoteUrl, "")
        }

        override suspend fun onFailed(resp: GdOssResponseFailedModel) {
            BridgeDispatcher.upload.postUploadTaskStateChangedEvent(resp.taskId, 3, 0, "", resp.message)
        }

        /**
         * The cancel callback receives only the task ID string, which becomes the event's task ID
         * directly.
         */
        override suspend fun onCancel(resp: String) {
            BridgeDispatcher.upload.postUploadTaskStateChangedEvent(resp, 4, 0, "", "")
        }
    }

    /**
     * 上传本地文件
     *
     * 参数说明：
     * @param filePath 本地文件路径，不能为空
     * @param fileKey 文件标识，不能为空
     * @param isPublic 可为null，为null时按false处理
     * @param taskId 可为null
     * @param callback 回调函数，用于处理上传结果
     *
     * 业务逻辑：
     * 1. 参数验证：检查文件路径、文件标识是否有效，以及文件是否存在
     * 2. 执行上传：调用Rust底层上传服务，将文件上传到远程服务器
     * 3. 结果处理：根据上传结果调用相应的回调方法，异常时返回错误信息
     */
    override fun uploadProviderDidUploadFile(
        filePath: String,
        fileKey: String,
        isPublic: Boolean?,
        taskId: String?,
        callback: (String?, BridgeReply?) -> Unit
    ) {
        // 参数验证：检查文件路径是否为空
        if (filePath.isEmpty()) {
            callback.invoke(null, BridgeReply("filePath is empty"))
            return
        }

        // 参数验证：检查文件标识是否为空
        if (fileKey.isEmpty()) {
            callback.invoke(null, BridgeReply("fileKey is empty"))
            return
        }

        // 业务逻辑：验证文件是否存在于本地文件系统
        if (!File(filePath).exists()) {
            callback.invoke(null, BridgeReply("filePath is not exist"))
            return
        }

        // Unlike saveMedia, this path only logs the task ID that asyncUpload returns and never
        // gives it to the caller, so the caller has no ID for deleteMedia.
        try {
            // 业务逻辑：构建上传请求模型
            val isPublicFlag = isPublic ?: false
            val model = GdOssUploadRequestModel(
                taskId,
                isPublicFlag,
                filePath,      // 文件路径
                fileKey,       // 文件标识
                false
            )

            // 业务逻辑：调用Rust底层上传服务
            // 通过回调接口处理结果
            val taskId = RustLibManager.oss.asyncUpload(model, object : GdossCallback {
                /**
                 * 上传失败回调
                 *
                 * 业务逻辑：
                 * 1. 记录上传失败日志
                 * 2. 在主线程中返回错误信息给调用方
                 *
                 * @param resp 失败响应模型，包含错误信息
                 */
                override suspend fun onFailed(resp: GdOssResponseFailedModel) {
                    AppLogger.verbose(TAG, "[onFailed] $resp")
                    // 业务逻辑：确保回调在主线程中执行
                    withContext(Dispatchers.Main) {
                        callback.invoke(null, BridgeReply(resp.message))
                    }
                }

                /**
                 * 上传进度回调
                 *
                 * 业务逻辑：记录上传进度日志
                 *
                 * @param resp 进度响应模型
                 */
                override suspend fun onProgress(resp: GdOssResponseProgressModel) {
                    // Progress is only logged, and the caller hears nothing until a terminal
                    // outcome.
                    AppLogger.verbose(TAG, "[onProgress] $resp")
                }

                /**
                 * 上传取消回调
                 *
                 * 业务逻辑：
                 * 1. 记录上传取消日志
                 * 2. 在主线程中通知调用方上传已被取消
                 */
                override suspend fun onCancel(resp: String) {
                    AppLogger.verbose(TAG, "[onCancel] $resp")
                    withContext(Dispatchers.Main) {
                        // Cancellation reaches the caller as an error with fixed text, not as a
                        // null result.
                        callback.invoke(null, BridgeReply("upload cancel"))
                    }
                }

                /**
                 * 上传成功回调
                 *
                 * 业务逻辑：
                 * 1. 记录上传成功日志
                 * 2. 验证远程URL是否为空
                 * 3. 在主线程中返回成功结果或错误信息
                 *
                 * @param resp 成功响应模型，包含远程文件URL
                 */
                override suspend fun onSuccess(resp: GdOssResponseSuccessModel) {
                    AppLogger.verbose(TAG, "[onSuccess] $resp")
                    // 业务逻辑：确保回调在主线程中执行
                    withContext(Dispatchers.Main) {
                        // 业务逻辑：验证远程URL是否为空
                        if (resp.remoteUrl.isEmpty()) {
                            // A success with an empty remoteUrl becomes an error, so a non-null
                            // result always holds a non-empty URL.
                            callback.invoke(null, BridgeReply("remoteUrl is empty"))
                        } else {
                            callback.invoke(resp.remoteUrl, null)
                        }
                    }
                }
            })

            // 记录上传任务ID
            AppLogger.verbose(TAG, "[asyncUpload] $taskId")
        } catch (e: Exception) {
            // 业务逻辑：打印错误堆栈
            e.printStackTrace()
            // 业务逻辑：向调用方返回通用的错误信息
            callback.invoke(null, BridgeReply("upload error"))
        }
    }
}
