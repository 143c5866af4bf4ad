/*
 * Times font resource downloads and reports each as a "gd_resource_load" analytics event.
 * recordResourceLoadStart stores the task and its start time in a set kept per caller Lifecycle.
 * loadResourceEnd removes every stored entry with the same URL and, on a coroutine, reads the
 * downloaded file's size and extension and sends one event per removed entry. The singleton
 * observes each lifecycle that gets a set and drops that lifecycle's pending entries when it is
 * destroyed, or on pause when RUtil.shouldReset allows. A start must be recorded before its end
 * for any event to be sent.
 */
package com.ixsatix.module.ttxs.apm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.android.sls.util.FileUtil
import com.ixsatix.android.sls.util.RUtil
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.model.FontResource
import com.liulishuo.filedownloader.BaseDownloadTask
import coroutine.ContinuationResumer
import com.ixsatix.android.sls.apm.edit.EditInfoProvider

object FontResourceLoadApm : LifecycleEventObserver {

    /**
     * Each pair holds a task and its start time in epoch milliseconds; entries leave only through
     * a URL match in loadResourceEnd or the lifecycle cleanup.
     */
    private val pendingTasksByLifecycle = mutableMapOf<Lifecycle, MutableSet<Pair<BaseDownloadTask, Long>>>()

    private fun getOrCreateTaskSet(lifecycle: Lifecycle): MutableSet<Pair<BaseDownloadTask, Long>> {
        return pendingTasksByLifecycle.getOrPut(lifecycle) {
            // The observer is added only when a lifecycle's set is first created, so each
            // lifecycle is registered once; loadResourceEnd can also trigger this, leaving an
            // empty set.
            mutableSetOf<Pair<BaseDownloadTask, Long>>().also { lifecycle.addObserver(this) }
        }
    }

    private fun isSameUrl(task: BaseDownloadTask?, other: BaseDownloadTask?): Boolean {
        // A null task or null URL never matches; otherwise only the URL strings are compared, so
        // different task objects with the same URL match.
        val url = task?.url ?: return false
        return url == other?.url
    }

    /**
     * @param lifecycle 由外部传入
     * @param task 建议直接复用 [recordResourceLoadStart] 时传入的参数，这个 task 的 [BaseDownloadTask.getTag] 需为 [FontResource]，否则只能获取 url 和 localPath，无法进一步获取 resource id
     */
    fun loadResourceEnd(
        lifecycle: Lifecycle,
        task: BaseDownloadTask?,
        editInfoProvider: EditInfoProvider,
        isSuccess: Boolean
    ) {
        // Taken once before the loop so every matching entry shares it and file parsing time is
        // excluded; a start at 1000 ms and an end at 1450 ms log "450".
        val endTime = System.currentTimeMillis()
        val iterator = getOrCreateTaskSet(lifecycle).iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val singleTask = next.first
            val singleStartTime = next.second
            if (!isSameUrl(task, singleTask)) {
                continue
            }
            // Removing through the iterator keeps the loop valid; every entry with this URL is
            // removed and each sends its own event.
            iterator.remove()
            ContinuationResumer.launch {
                val path = task?.targetFilePath
                val fileInfo = FileUtil.suspendParseFileInfoFromPath(path)
                // resource_id falls back to an empty string when the task's tag is not a
                // FontResource.
                GdApmDataWrapper.video("gd_resource_load")
                    .fill("scene", "font")
                    .fill("page", editInfoProvider.editType().value)
                    .fill("duration", (endTime - singleStartTime).toString())
                    .fill("url", task?.url ?: "")
                    .fill("size", fileInfo.size)
                    .fill("ext", fileInfo.ext)
                    .fill("work_id", editInfoProvider.workId())
                    .fill("edit_mode", editInfoProvider.editMode().value)
                    .fill("state", if (isSuccess) "1" else "0")
                    .fill("resource_id") { (task?.tag as? FontResource)?.id?.toString() ?: "" }
                    .sendLog()
            }
        }
    }

    fun recordResourceLoadStart(lifecycle: Lifecycle, task: BaseDownloadTask?) {
        if (task == null) {
            return
        }
        // Tasks with invalid URLs are never stored, so their end call finds no entry and logs
        // nothing.
        if (StringUtils.isInvalidUrl(task.url)) {
            return
        }
        getOrCreateTaskSet(lifecycle).add(task to System.currentTimeMillis())
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                pendingTasksByLifecycle.remove(source.lifecycle)?.clear()
                source.lifecycle.removeObserver(this)
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Pending starts survive a pause unless RUtil.shouldReset returns true for this
                // owner.
                if (RUtil.shouldReset(source)) {
                    pendingTasksByLifecycle.remove(source.lifecycle)?.clear()
                    source.lifecycle.removeObserver(this)
                }
            }

            else -> Unit
        }
    }
}
