package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import app.download.NetworkBridge

@Keep
@FlutterPlugin("downloader")
class DownloaderPlugin {

    companion object {
        private const val METHOD_DOWNLOAD = "download"
    }

    @FlutterCall(METHOD_DOWNLOAD)
    fun download(methodCall: MethodCall, result: MethodChannel.Result) {
        // An empty or missing URL is rejected with code "-1" before any destination path is worked
        // out.
        val downloadUrl = methodCall.argument<String>("downloadUrl")
        if (downloadUrl.isNullOrEmpty()) {
            result.error("-1", "下载地址或路径不正确", null)
            return
        }

        var destinationPath = methodCall.argument<String>("destinationPath")


        // Remembered so that only files saved to the generated cache path are validated on
        // completion. A caller-chosen path is reported without checks.
        val isDefaultPath = destinationPath.isNullOrEmpty()

        if (isDefaultPath) {
            destinationPath = CacheDirUtils.getCachePath(IxsatixApplication.getContext()) + File.separator + FileUtils.generateFileName(downloadUrl)
        }

        // Also narrows destinationPath to a non-null String for start2. After the default is
        // filled in, the path is never empty.
        if (destinationPath.isNullOrEmpty()) {
            result.error("-1", "下载地址或路径不正确", null)
            return
        }

        NetworkBridge.getInstance()
                .start2(downloadUrl, destinationPath, DownloadCallback(isDefaultPath, destinationPath, result))
    }
}
