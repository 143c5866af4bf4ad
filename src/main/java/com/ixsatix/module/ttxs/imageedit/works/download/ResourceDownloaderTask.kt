/*
 * Downloads every resource that a DownloadBean's painter list needs, and reports progress and the
 * outcome to a DownloadListener2 from one coroutine started by start(). Font resources are
 * collected first and stored in a field, because the non-font step reads that field to decide
 * whether its progress tops out at 90 or at 100. Non-font URLs are fetched with DAMFile;
 * downloaded zip files are extracted, and painter URLs are rewritten to the local paths. Fonts are
 * then resolved through FontSubsetHelper, the two results are merged into one callback, and all
 * references are dropped when the job completes, so each instance runs only once.
 */
package com.ixsatix.module.ttxs.imageedit.works.download

import android.text.TextUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.component.font.FontComponent
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper
import com.ixsatix.painter.editor.util.ImageFilterUtil
import coroutine.ContinuationResumer
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import com.ixsatix.weboffline.ZipExtractor
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.max

class ResourceDownloaderTask(
    var downloadBean: DownloadBean?,
    var listener: DownloadListener2?
) {
    /**
     * Filled at the start of the coroutine and read by hasFonts() while the non-font download
     * runs, so it must be set before downloadResources is called.
     */
    private var fonts: List<FontResource>? = null
    /**
     * Kept so that cancel() can stop the running coroutine; clear() sets it back to null.
     */
    private var job: Job? = null

    /**
     * 结果
     * */
    private sealed class DownloadResult {
        /**
         * 失败
         * @param totalCount 总共需要下载数量
         * @param errorMessage 错误信息
         * */
        data class Fail(val totalCount: Int, val errorMessage: String?) : DownloadResult()

        /**
         * 成功
         * @param totalCount 总共需要下载数量
         * @param failCount 失败数量
         * */
        data class Success(val totalCount: Int, val failCount: Int) : DownloadResult()

    }

    /**
     * Runs from the job's completion handler after success, failure or cancellation. After it
     * runs, start() and cancel() do nothing visible, because the bean, the listener and the job
     * are all null.
     */
    private fun clear() {
        job = null
        downloadBean = null
        listener = null
    }


    /**
     * Cancelling the job normally reaches the catch block in start() as a CancellationException,
     * which is then reported through onCancel.
     */
    fun cancel() {
        job?.cancel()
    }

    /**
     * 开始下载
     * */
    fun start() {
        val downloadBean = this.downloadBean
        // Without a bean nothing is launched, and the listener gets an immediate failure.
        if (downloadBean == null) {
            listener?.onFail("mPainterInfoList == null")
            return
        }

        job = ContinuationResumer.launch {
            try {
                // 收集字体列表
                fonts = collectFonts(downloadBean.painterInfoList)
                // 下载非字体资源
                val downloadResourcesResult = downloadResources(downloadBean)
                // 下载字体资源
                val downloadFontsResult = downloadFonts(fonts)
                // 字体下载完成，进度修正为100
                listener?.onProgress(100)
                // 下载非字体资源成功，且字体资源成功
                if (downloadResourcesResult is DownloadResult.Success
                    && downloadFontsResult is DownloadResult.Success
                ) {
                    // Counts are summed across both steps. For example, resources with total 4 and
                    // fail 1, plus fonts with total 3 and fail 0, give onSuccess(1, 7). Note that
                    // the fail count comes first.
                    val failCount = downloadResourcesResult.failCount + downloadFontsResult.failCount
                    val totalCount = downloadResourcesResult.totalCount + downloadFontsResult.totalCount
                    listener?.onSuccess(failCount, totalCount)
                } else {
                    // 如果失败，按非字体资源、字体资源的顺序获取失败信息
                    val errorMessage = when {
                        (downloadResourcesResult is DownloadResult.Fail) -> downloadResourcesResult.errorMessage
                        (downloadFontsResult is DownloadResult.Fail) -> downloadFontsResult.errorMessage
                        else -> ""
                    }
                    // The message from a resource failure is used before a font failure message; a
                    // font failure is only reported once the resource step has finished.
                    listener?.onFail(errorMessage)
                }
            } catch (e: Throwable) {
                // Cancellation is kept separate from other errors so the listener can tell a user
                // abort from a real failure.
                if (e is CancellationException) {
                    listener?.onCancel()
                } else {
                    listener?.onFail(e.message)
                }
                Logger.log(TAG, "exception msg : ${e.message}")
            }

        }
        // 任务完成后清理引用
        job?.invokeOnCompletion {
            clear()
        }
    }

    /**
     * 下载字体资源
     * @param fonts 字体资源列表
     * @return DownloadResult sealed
     * */
    private suspend fun downloadFonts(fonts: List<FontResource>?): DownloadResult {
        // The block resumes right away and never suspends for real, because the font subset files
        // are resolved synchronously.
        return suspendCancellableCoroutine { continuation ->
            if (fonts.isNullOrEmpty()) {
                // 没有字体资源直接返回完成
                val fail = 0
                val total = 0
                ContinuationResumer.resumeSafely(continuation, DownloadResult.Success(totalCount = total, failCount = fail))
                return@suspendCancellableCoroutine
            }
            // Fonts whose subset file cannot be resolved count as failures. For example, 5 fonts
            // with 3 resolved files give failCount 2.
            val downloadCount = FontSubsetHelper.resolveSubsetFiles(fonts.toMutableList()).size
            val failCount = fonts.size - downloadCount
            // 字体是否全部下载成功
            if (downloadBean?.enabled == false && failCount > 0) {
                ContinuationResumer.resumeSafely(continuation, DownloadResult.Fail(fonts.size, "download font fail"))
            } else {
                ContinuationResumer.resumeSafely(continuation, DownloadResult.Success(totalCount = fonts.size, failCount = failCount))
            }
        }
    }


    /**
     * 下载非字体资源
     * @param downloadBean 下载资源列表
     * @return DownloadResult sealed
     * */
    private suspend fun downloadResources(downloadBean: DownloadBean): DownloadResult {
        return suspendCancellableCoroutine { continuation ->
            // 输出进度，如果包含字体资源，则进度控制在90%，否则是 100%
            val maxProgress = if (hasFonts()) 90 else 100
            val remoteUrls = extractRemoteUrls(downloadBean.painterInfoList)
            if (remoteUrls.isEmpty()) {
                // 没有非字体资源直接返回完成
                val failCount = 0
                val totalUrlCount = 0
                // With no URLs, DAMFile is never called and no progress is sent from this step.
                ContinuationResumer.resumeSafely(continuation, DownloadResult.Success(totalCount = totalUrlCount, failCount = failCount))
            } else {
                // 进行实际下载
                val damFileDownloader = DAMFile.download(remoteUrls, downloadBean.enabled, object : DAMFileDownloadListener {
                    override fun onProgress(progress: Float) {
                        Logger.log(TAG, "progress: $progress")
                        // The downloader's fraction is scaled to maxProgress and kept at 1 or
                        // more. For example, 0.5 with fonts gives 45, and 0.0 gives 1.
                        listener?.onProgress(max((progress * maxProgress).toInt(), 1))
                    }

                    override fun onSuccess(items: List<DAMFileItemModel>) {
                        // Failures are counted before unzipping and URL replacement, which skip
                        // failed items on their own.
                        val failCount = items.count { it.isFailed }
                        // 解压资源
                        unzip(items)
                        // 替换远程 Url 为实际下载路径
                        replaceUrls(items)
                        // The total is the number of distinct URLs, since extractRemoteUrls
                        // removes duplicates.
                        val totalUrlCount = remoteUrls.size
                        Logger.log(TAG, "totalUrlCount: $totalUrlCount, failCount: $failCount")
                        ContinuationResumer.resumeSafely(continuation, DownloadResult.Success(totalCount = totalUrlCount, failCount = failCount))
                    }

                    override fun onError(message: String?) {
                        // Any downloader error turns the whole resource step into a Fail, with
                        // every distinct URL counted.
                        ContinuationResumer.resumeSafely(continuation, DownloadResult.Fail(remoteUrls.size, message))
                    }
                })
                // 捕获取消下载
                continuation.invokeOnCancellation {
                    damFileDownloader.start() // DAMFile.start() cancels the file (DAMFSManager.cancel)
                }
            }

        }
    }

    /**
     * 提取 [PainterInfo] 列表资源 URL
     * @param painterInfoList PainterInfo 列表
     *
     * @return 对应资源 URL 列表
     * */
    private fun extractRemoteUrls(painterInfoList: List<PainterInfo>): List<String> {
        // The set collapses URLs shared by several painters into one download. The order of the
        // returned list is not that of the painters.
        val remoteUrls = HashSet<String>()
        painterInfoList.forEach { painterInfo ->
            remoteUrls.addAll(painterInfo.remoteUrls)
        }
        return remoteUrls.toList()
    }

    /**
     * 收集画板列表中的字体资源
     * @param painterInfoList 画板列表
     *
     * @return 字体资源列表
     * */
    private fun collectFonts(painterInfoList: List<PainterInfo>): List<FontResource> {
        val fonts = mutableListOf<FontResource>()
        painterInfoList.forEach { painterInfo ->
            FontComponent.getFontResources(painterInfo)?.let {
                fonts.addAll(it)
            }
        }
        return fonts
    }

    private fun hasFonts(): Boolean {
        return !fonts.isNullOrEmpty()
    }

    /**
     * 替换 [PainterInfo] 里的 Url 为实际下载地址
     * @param files 文件模型列表
     * */
    private fun replaceUrls(files: List<DAMFileItemModel>) {
        // Only successful downloads are mapped, so painters keep the remote URL for any file that
        // failed.
        val map = LinkedHashMap<String, String>()
        files.forEach { file ->
            if (!file.isFailed) {
                // HEIC files are passed through conversion, and the path that conversion returns
                // is what painters will reference.
                val localUrl = convertHeicPath(file.localUrl)
                map[file.remoteUrl] = localUrl
            }
        }

        if (downloadBean?.painterInfoList != null) {
            downloadBean?.painterInfoList?.forEach { painterInfo ->
                painterInfo.replaceRemoteUrlWithLocalPath(map)
            }
        }
    }

    /**
     * 解压画板资源
     * @param files 文件模型列表
     * */
    private fun unzip(files: List<DAMFileItemModel>) {
        for (file in files) {
            val filePath = file.localUrl
            // Only zip archives are extracted; other downloads are used as they are.
            if (!filePath.endsWith(".zip")) {
                continue
            }
            if (TextUtils.isEmpty(filePath) || !File(filePath).exists()) {
                Logger.log(TAG, "unzipZipFile fail：$filePath")
                continue
            }
            // The extraction target is derived from the zip path. A target that already exists is
            // reused without extracting again.
            val zipPath = ImageFilterUtil.getCacheFilePath(filePath)
            if (zipPath.isNullOrEmpty()) {
                Logger.log(TAG, "unzipZipFile fail：$filePath")
                return
            }
            val file2 = File(zipPath)
            if (!file2.exists()) {
                ZipExtractor.unzip(File(filePath), file2)
            }
            Logger.log(TAG, "unzipZipFile success：$filePath")
        }
    }

    /**
     * 转换heic路径，如果是heic则转换
     */
    private fun convertHeicPath(url: String): String {
        var urlLocal = url
        // Non-HEIC files, and paths that AlbumUtils does not recognise as HEIC, are returned
        // unchanged.
        if (AlbumUtils.isHeicFile(File(url))) {
            urlLocal = AlbumUtils.convertHeic(url, url)
        }
        return urlLocal
    }

    companion object {
        private const val TAG = "ResourceDownloaderTask"
    }

}
