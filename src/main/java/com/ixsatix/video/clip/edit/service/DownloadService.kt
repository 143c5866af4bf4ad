/*
 * Downloads a remote resource through DAMFile and suspends until its listener reports back,
 * passing progress to the caller's callback as floats. resolveLocalPath maps a URL to a local copy
 * that already exists. unzipFileIfNeed extracts a zip once into the file that path.cacheFileFor()
 * names and reuses it on later calls.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.damfs.DAMFSFileUtils
import com.ixsatix.video.clip.edit.cacheFileFor
import com.ixsatix.video.clip.edit.removeDots
import com.ixsatix.painter.editor.util.UrlUtils as UrlUtil
import coroutine.resumeSafely
import coroutine.resumeWithExceptionSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.ixsatix.weboffline.ZipExtractor
import app.common.log.AppLogger as Logger
import java.io.File

object DownloadService {
    /**
     * 下载资源
     */
    suspend fun download(url: String, progressListener: ((Float) -> Unit)?): String {
        // This is a thin entry point, and all listener handling lives in downloadA.
        return downloadA(url, progressListener)
    }

    /**
     * Suspends until the listener resumes it. onError fails with errorMsg, and so does a first item
     * that failed; otherwise onSuccess reports 1f progress and then returns the first item's
     * localUrl. An empty item list throws.
     */
    private suspend fun downloadA(url: String, progressListener: ((Float) -> Unit)?): String {
        return suspendCancellableCoroutine {
            // Only one URL is passed per call, so onSuccess looks only at the first item.
            val task = DAMFile.download(listOf(url), false, object : DAMFileDownloadListener {
                override fun onError(errorMsg: String?) {
                    // errorMsg may be null, which leaves the thrown Throwable without a message.
                    it.resumeWithExceptionSafely(Throwable(errorMsg))
                }

                override fun onProgress(progress: Float) {
                    Logger.i(TAG, "downloadA $progress $url")
                    progressListener?.invoke(progress)
                }

                override fun onSuccess(items: MutableList<DAMFileItemModel>) {
                    // The downloader reports a file it could not fetch as a failed item of its success.
                    if (items.first().isFailed) {
                        it.resumeWithExceptionSafely(Throwable("download failed: $url"))
                        return
                    }
                    // This is sent even when the last onProgress value was below 1f, so on success
                    // the callback always ends at full progress.
                    progressListener?.invoke(1f)
                    it.resumeSafely(items.first().localUrl)
                }

            })
            it.invokeOnCancellation {
                task.start()
            }
        }
    }

    fun resolveLocalPath(path: String?): String? {
        // A null path returns null without logging, and a path that is not a URL is returned
        // unchanged as already local.
        var result = path
        if (path != null && UrlUtil.isUrl(path)) {
            // This is null when no local copy exists, a case the next check logs.
            result = DAMFSFileUtils.getLocalPathIfExists(path)
        }
        if (path != null && result == null) {
            Logger.e(TAG, "找不到本地渲染路径 $path")
        }
        return result
    }

    /**
     * 解压资源zip文件
     */
    suspend fun unzipFileIfNeed(path: String): String {
        return withContext(Dispatchers.IO) {
            // After removeDots, the suffix check ignores case, so only names ending in zip are
            // extracted and anything else passes straight through.
            if (!path.removeDots().endsWith("zip", true)) {
                path
            } else {
                val destFile = path.cacheFileFor()
                // An existing destination is reused without extracting again.
                if (!destFile.exists()) {
                    Logger.i(TAG, "unzipFile $path")
                    //创建临时文件解压文件
                    val tempFile = File("${destFile.absolutePath}.temp")
                    ZipExtractor.unzip(File(path), tempFile)
                    //重命名文件
                    if (!tempFile.renameTo(destFile)) { //如果重命名失败,则进行拷贝文件
                        tempFile.copyTo(destFile, overwrite = true) //拷贝临时文件到最终文件
                        tempFile.delete() //删除临时文件
                    }
                }
                // The same path is returned whether extraction just ran or the result was already
                // cached.
                destFile.absolutePath
            }
        }
    }

    private const val TAG = "DownloadService"
}
