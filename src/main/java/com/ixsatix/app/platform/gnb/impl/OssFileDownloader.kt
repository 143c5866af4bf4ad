/*
 * Downloads a remote file into the app's "download" cache directory through the Rust OSS library
 * and reports the outcome to a bridge callback. onToast hands the URL to the companion's download,
 * which rejects empty URLs, takes the file extension from the URL path, builds a unique local path
 * and starts an asynchronous download. DownloadCallback turns the library's events into the
 * callback's convention: (localPath, null) on success, (null, reply) on failure. Progress events
 * are only logged.
 */
package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.GdossCallback
import com.ixsatix.rustlib.platform.GdOssDownloadRequestModel
import com.ixsatix.rustlib.platform.GdOssResponseFailedModel
import com.ixsatix.rustlib.platform.GdOssResponseProgressModel
import com.ixsatix.rustlib.platform.GdOssResponseSuccessModel

import app.common.log.AppLogger

import app.bridge3.ListenerBridge

import app.reply.BridgeReply

import java.io.File
import java.util.UUID

/**
 * OSS → 本地 的文件下载能力。
 */
class OssFileDownloader : ListenerBridge {

    override fun onToast(fileUrl: String, callback: (String?, BridgeReply?) -> Unit) {
        download(fileUrl = fileUrl, callback = callback)
    }

    companion object {
        /**
         * Cancel, failure, and a success with an empty localPath each invoke the callback with a
         * null path and a BridgeReply message.
         */
        class DownloadCallback(private val callback: (String?, BridgeReply?) -> Unit): GdossCallback {
            override suspend fun onCancel(reason: String) {
                AppLogger.verbose("RustGNBDownloadServiceObserverImpl", "[onCancel] $reason")
                callback.invoke(null, BridgeReply("download cancel"))
            }
            override suspend fun onFailed(model: GdOssResponseFailedModel) {
                AppLogger.verbose("RustGNBDownloadServiceObserverImpl", "[onFailed] $model")
                callback.invoke(null, BridgeReply(model.message))
            }
            override suspend fun onProgress(model: GdOssResponseProgressModel) {
                AppLogger.verbose("RustGNBDownloadServiceObserverImpl", "[onProgress] $model")
            }
            override suspend fun onSuccess(model: GdOssResponseSuccessModel) {
                AppLogger.verbose("RustGNBDownloadServiceObserverImpl", "[onSuccess] $model")
                // An empty localPath counts as a failure even though the library reported success.
                if (model.localPath.isEmpty())
                    callback.invoke(null, BridgeReply("local path is null"))
                else
                    callback.invoke(model.localPath, null)
            }
        }

        fun download(
            fileUrl: String,
            ossType: String? = null,
            ossClass: String? = null,
            callback: (String?, BridgeReply?) -> Unit,
        ) {
            // Only an empty string is rejected here; a blank or malformed URL goes on to the
            // library.
            if (fileUrl.isEmpty()) {
                callback.invoke(null, BridgeReply("fileUrl is null"))
                return
            }
            // 提取文件后缀名
            val path = if (fileUrl.contains("?")) {
                fileUrl.substring(0, fileUrl.indexOf("?"))
            } else {
                fileUrl
            }
            val dotIndex = path.lastIndexOf('.')
            val filePrefix = if (dotIndex > path.lastIndexOf('/')) path.substring(dotIndex) else ""
            // 生成本地缓存路径
            val id = System.currentTimeMillis()
            val cacheDir = CacheDirUtils.getCacheDir(
                IxsatixApplication.getContext(),
                "download"
            )
            // Creates the cache directory before the library writes to localPath.
            File(cacheDir).mkdirs()
            // The file name is the millisecond timestamp, a random UUID and the extension, for
            // example "download/<millis>_<uuid>.png", so downloads started together stay apart.
            val localPath = "$cacheDir${File.separator}${id}_${UUID.randomUUID()}$filePrefix"
            try {
                val model = GdOssDownloadRequestModel(
                    fileUrl,
                    localPath,
                    false,
                    ossType,
                    ossClass
                )
                // The result arrives later through DownloadCallback. The catch below covers only
                // exceptions thrown while building or starting the request, and reports them as
                // "download error".
                RustLibManager.oss.asyncDownload(model, DownloadCallback(callback))
            } catch (e: Exception) {
                e.printStackTrace()
                callback.invoke(null, BridgeReply("download error"))
            }
        }
    }
}
