package com.ixsatix.flutter.plugin

import com.ixsatix.foundations.sdk.core.FileResultUtils
import com.liulishuo.filedownloader.FileDownloadListener as DownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask as DownloadTask
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the Flutter result from either error or completed. The warn, progress, pending and
 * paused callbacks send nothing.
 */
class DownloadCallback(
        private val isDefaultPath: Boolean,
        private val destinationPath: String,
        private val result: MethodChannel.Result
) : DownloadListener() {
    override fun warn(task: DownloadTask?) {
        // do nothing
    }

    override fun progress(task: DownloadTask?, current: Int, total: Int) {
        // do nothing
    }

    override fun pending(task: DownloadTask?, current: Int, total: Int) {
        // do nothing
    }

    override fun paused(task: DownloadTask?, current: Int, total: Int) {
        // do nothing
    }

    override fun error(task: DownloadTask?, e: Throwable?) {
        // Download failures use code "-2", apart from the "-1" used for bad arguments and failed
        // validation. The message may be null.
        result.error("-2", e?.message, null)
    }

    override fun completed(task: DownloadTask?) {
        // A file saved to the default cache location is checked before success is reported
        if (isDefaultPath) {
            when (val ret = FileResultUtils.readFileResult(destinationPath)) {
                is FileResultUtils.FileResult.Success -> {
                    result.success(true)
                }
                else -> {
                    // Any result other than Success becomes "-1". The message is empty unless the
                    // result is a Failure.
                    result.error("-1", (ret as? FileResultUtils.FileResult.Failure)?.message ?: "", null)
                }
            }
        } else {
            result.success(true)
        }
    }
}
