package com.ixsatix.module.ttxs.imageedit.works.download

/**
 * Listener of a ResourceDownloaderTask: progress 0..100, then success with the counts of failed and of
 * all files, a failure with its message, or the cancel.
 */
interface DownloadListener2 {

    fun onProgress(progress: Int)

    fun onSuccess(failCount: Int, totalCount: Int)

    fun onFail(msg: String?)

    fun onCancel()
}
