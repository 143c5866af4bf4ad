/*
 * Times how long edit resources take to load and reports each timing as an APM log. onLoadStart
 * stores a start timestamp in pendingLoads for resources that pass shouldTrackLoad.
 * loadResourceEnd matches pending entries with isTheSame and removes them. For each match it
 * launches a coroutine that reads the preview file's local info and sends a "gd_resource_load"
 * event. An end call with no matching start sends nothing, so onLoadStart must come first.
 */
package com.ixsatix.module.ttxs.apm

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.android.sls.util.FileUtil
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.android.sls.apm.edit.EditInfoProvider
import com.ixsatix.gdstorage.GDFileStorage
import coroutine.ContinuationResumer
import markloading.MarkLoadingChecker

/**
 * 编辑资源加载耗时 APM 监控
 */
object EditResourceLoadApm {

    /**
     * Each entry pairs a bean with its start time. The same bean started in two different
     * milliseconds gives two entries, and one end call reports both.
     */
    private val pendingLoads = mutableSetOf<Pair<ImageMarkResourceBean, Long>>()

    /**
     * Turns functionType into the logged scene: "watermark" becomes "water_mark", "text" and
     * "word" both become "text", and any other value passes through unchanged.
     */
    private fun String.toSceneName(): String {
        return when (this) {
            "filter" -> "filter"
            "sticker" -> "sticker"
            "watermark" -> "water_mark"
            "text", "word" -> "text"
            else -> this
        }
    }

    /** 是否需要监测加载耗时：displayType == 0 且未选中 且 MarkLoadingChecker 未命中 */
    private fun shouldTrackLoad(bean: ImageMarkResourceBean): Boolean {
        // 1. displayType != 0 => 不需监测
        if (bean.displayType != 0) return false
        // 2. isSelected => 已选中不需监测
        if (bean.isSelected) return false
        // 3. MarkLoadingChecker 命中 => 不需监测
        if (MarkLoadingChecker.getInstance().isLoaded(bean)) return false
        // Only unselected beans with displayType 0 that MarkLoadingChecker does not report as
        // loaded reach here.
        return true
    }

    /**
     * 记录资源开始加载的时间戳。
     * 满足 shouldTrackLoad 条件时才记录。
     */
    fun onLoadStart(resource: ImageMarkResourceBean) {
        if (shouldTrackLoad(resource)) {
            // An entry stays in the set until a matching loadResourceEnd call removes it.
            pendingLoads.add(resource to System.currentTimeMillis())
        }
    }

    /**
     * 记录资源加载耗时（duration = endTime - startTime）
     */
    fun loadResourceEnd(
        resource: ImageMarkResourceBean,
        editInfoProvider: EditInfoProvider,
        isSuccess: Boolean
    ) {
        // The end time is read once, before the loop, so every matched entry shares the same end
        // timestamp.
        val endTime = System.currentTimeMillis()
        val iterator = pendingLoads.iterator()
        while (iterator.hasNext()) {
            val (pendingResource, startTime) = iterator.next()
            if (resource.isTheSame(pendingResource)) {
                // Removing through the iterator lets the loop delete entries while it is still
                // walking the set.
                iterator.remove()
                ContinuationResumer.launch {
                    // When preview is null, source is null and is passed on as null.
                    val source = resource.preview?.let { GDFileStorage.getLocalPathForUrl(it) }
                    val fileInfo = FileUtil.suspendParseFileInfoFromPath(source)
                    // Measured at the end call, so queue delay is excluded; e.g. a start at 1000
                    // and an end call at 1250 logs "250".
                    val duration = endTime - startTime
                    GdApmDataWrapper.video("gd_resource_load")
                        .fill("scene", resource.functionType.toSceneName())
                        .fill("page", editInfoProvider.editType().value)
                        .fill("duration", "$duration")// 毫秒
                        .fill("url", resource.preview)
                        .fill("size", fileInfo.size) // 文件大小
                        .fill("ext", fileInfo.ext)  // 文件类型
                        .fill("work_id", editInfoProvider.workId())
                        .fill("edit_mode", editInfoProvider.editMode().value)
                        .fill("state", if (isSuccess) "1" else "0") // 是否成功（1成功，0失败）
                        .fill("resource_id", resource.sourceId ?: "")
                        .sendLog()
                }
            }
        }
    }

}
