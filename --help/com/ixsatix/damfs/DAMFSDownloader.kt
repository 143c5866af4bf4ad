package com.ixsatix.damfs

import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.oss.GDOSSManager
import coroutine.withIO
import download.BatchDownloadTask
import download.DownloadTask
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class DAMFSDownloader {

    /**
     * One batch per DAMFile; a later download of the same file overwrites the entry.
     */
    private val taskMap by lazy { ConcurrentHashMap<DAMFile, BatchDownloadTask>() }

    /**
     * 取消下载任务
     */
    fun cancelDownload(damFile: DAMFile) {
        val task = taskMap[damFile]
        task?.cancel()
        taskMap.remove(damFile)
        // The file is marked UNAVAILABLE even when no task was running.
        damFile.status = DAMFileStatus.UNAVAILABLE
    }


    /**
     * 下载items
     * @param damFile    damFile对象
     * @param listener   下载结果回调
     */
    suspend fun downloadItems(damFile: DAMFile, listener: DAMFileDownloadListener): Unit =
        withIO {
            val downloadTaskList = arrayListOf<DownloadTask>()
            // items queued for download, in the same order as downloadTaskList
            val downloadItemList = arrayListOf<DAMFileItemModel>()
            val items = damFile.items
            for (fileItemModel in items) {
                val extUrl = fileItemModel.remoteUrl
                val localPath = GDFileStorage.getLocalPathForUrl(extUrl)
                // One unmappable URL aborts the whole file. Earlier items keep their localUrl, and
                // no download starts.
                if (localPath == null) {
                    listener.onError("remoteUrl 有误，映射本地路径失败！！")
                    return@withIO
                }
                fileItemModel.localUrl = localPath
                // Items already on disk are not downloaded again.
                if (!File(localPath).exists()) {
                    val downloadTask =
                        DownloadTask(fileItemModel.remoteUrl, fileItemModel.localUrl)
                    downloadTaskList.add(downloadTask)
                    downloadItemList.add(fileItemModel)
                }
            }
            // Everything is cached, so success is reported at once and nothing is put in taskMap
            // for cancelDownload.
            if (downloadTaskList.isEmpty()) {
                markAvailable(damFile, listener, items)
                return@withIO
            }
            val batchDownloadTask = BatchDownloadTask(downloadTaskList, damFile.isEnabled)
            taskMap[damFile] = batchDownloadTask
            GDOSSManager.startTask(batchDownloadTask, object : GDOSSManager.TaskListener {
                override fun onSuccess() {
                    taskMap.remove(damFile)
                    // Task i belongs to item i. Failed items are flagged, but the file is still
                    // marked AVAILABLE.
                    downloadTaskList.forEachIndexed { index, task ->
                        if (task.isFailed) {
                            downloadItemList[index].isFailed = true
                        }
                    }
                    // The listener receives every item, including cached and failed ones.
                    markAvailable(damFile, listener, items)
                }

                override fun onCancel() {
                    // Cancel sends no callback to the listener; cancelDownload sets the status.
                    taskMap.remove(damFile)
                }

                override fun onProgress(progress: Float) {
                    listener.onProgress(progress)
                }

                override fun onError(msg: String?) {
                    taskMap.remove(damFile)
                    listener.onError(msg)
                }
            })
            // Results arrive through the TaskListener above, not through this function's return.
            GDOSSManager.execute(batchDownloadTask)
        }

    private fun markAvailable(
        damFile: DAMFile,
        listener: DAMFileDownloadListener,
        fileItemModels: List<DAMFileItemModel>
    ) {
        // 所有文件下载完毕
        damFile.status = DAMFileStatus.AVAILABLE
        listener.onSuccess(fileItemModels)
    }
}
