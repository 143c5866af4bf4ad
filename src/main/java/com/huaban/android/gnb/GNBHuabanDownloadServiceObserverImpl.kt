/*
 * Wraps DownloadBridge and reports each download twice through DownloadReporter, once under the
 * native event names and once under the rust proxy names. Every result event carries the elapsed
 * milliseconds. A download counts as a success only when the bridge gives no error and a non-empty
 * result; otherwise both result events are reported as errors.
 */
package com.huaban.android.gnb

import com.ixsatix.app.platform.gnb.impl.DownloadBridge
import com.ixsatix.gnb.services.DownloadProvider
import q3.BridgeError

class GNBHuabanDownloadServiceObserverImpl : DownloadProvider {
    override fun huabanDownloadProviderDidDownloadFile(
        fileUrl: String,
        filePath: String?,
        callback: (String?, BridgeError?) -> Unit
    ) {
        // Taken before the start events, so the measured duration includes reporting those events
        // as well as the bridge call.
        val startedAt = System.currentTimeMillis()
        DownloadReporter.report("native_download_start", fileUrl, DownloadReporter.createEvent("start"))
        DownloadReporter.report("rust_proxy_download_start", fileUrl, DownloadReporter.createEvent("start"))

        // The bridge's string result goes to the caller unchanged. When the bridge gives no error
        // but a null or empty result, the caller still gets a fallback BridgeError built with the
        // same message as below.
        DownloadBridge.download(
            url = fileUrl,
            taskId = "huaban_preview_image_download",
            trackingConfig = DownloadReporter.trackingConfig(),
            callback = { result, error ->
                val duration = System.currentTimeMillis() - startedAt
                if (error == null && !result.isNullOrEmpty()) {
                    DownloadReporter.report(
                        "rust_proxy_download_result",
                        fileUrl,
                        DownloadReporter.resultEvent("success", duration)
                    )
                    DownloadReporter.report(
                        "native_download_result",
                        fileUrl,
                        DownloadReporter.resultEvent("success", duration)
                    )
                } else {
                    // A null error with an empty result still needs an error object for reporting,
                    // so a fallback BridgeError is made here.
                    val resolvedError = error ?: BridgeError("下载文件路径为空")
                    DownloadReporter.reportError(
                        "rust_proxy_download_result",
                        fileUrl,
                        duration = duration,
                        error = resolvedError,
                        errorType = "empty_file_path"
                    )
                    DownloadReporter.reportError(
                        "native_download_result",
                        fileUrl,
                        duration = duration,
                        error = resolvedError,
                        errorType = "empty_file_path"
                    )
                }
                callback(result, error ?: if (result.isNullOrEmpty()) BridgeError("下载文件路径为空") else null)
            }
        )
    }
}
