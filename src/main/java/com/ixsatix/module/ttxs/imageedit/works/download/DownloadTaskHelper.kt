package com.ixsatix.module.ttxs.imageedit.works.download

import com.ixsatix.painter.core.model.PainterInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The running downloads of pages' resources (ResourceDownloaderTask): each is kept until it ends, so that
 * leaving a loading editor or template cancels them all.
 */
object DownloadTaskHelper {

    private val tasks = CopyOnWriteArrayList<ResourceDownloaderTask>()

    fun download(painterInfoList: List<PainterInfo>, enabled: Boolean, listener: DownloadListener2) {
        val task = ResourceDownloaderTask(DownloadBean(painterInfoList, enabled), null)
        task.listener = object : DownloadListener2 {
            override fun onProgress(progress: Int) = listener.onProgress(progress)

            override fun onSuccess(failCount: Int, totalCount: Int) {
                tasks.remove(task)
                listener.onSuccess(failCount, totalCount)
            }

            override fun onFail(msg: String?) {
                tasks.remove(task)
                listener.onFail(msg)
            }

            override fun onCancel() {
                tasks.remove(task)
                listener.onCancel()
            }
        }
        tasks.add(task)
        task.start()
    }

    fun cancelAll() {
        tasks.forEach { it.cancel() }
    }
}
