/*
 * Times one resource load per instance and reports it as a gd_resource_load video event.
 * markLoadStart must run first, or setLoadEnd does nothing. setLoadEnd builds the report in a
 * launched coroutine, which first reads the size and extension of the loaded file. Extras added
 * through putExtra stay in the map and go out with every later report from the same instance.
 */
package com.ixsatix.video.clip.apm

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.android.sls.util.FileUtil
import coroutine.ContinuationResumer

/**
 * 编辑素材加载上报工具
 * @param scene 加载场景
 */
class EditResourceLoadApm(val scene: String) {

    /**
     * 加载结果
     */
    enum class State(var value: Int) {
        LOAD_SUCCESS(1),//加载成功
        LOAD_FAIL(0), //加载失败
        LOAD_CANCEL(2), //加载取消
    }

    /**
     * Zero means no load is being timed.
     */
    private var loadStart: Long = 0L

    private val extras = mutableMapOf<String, String>()

    /**
     * 追加
     */
    fun putExtra(key: String, value: String): EditResourceLoadApm {
        extras[key] = value
        return this
    }

    /**
     * 标记加载结束
     * @param workId 模板id
     * @param editMode 加载素材时当前的编辑模式
     * @param path 加载素材的本地文件路径
     * @param state 加载状态
     * @param end 结束时间
     */
    fun setLoadEnd(path: String? = null, state: EditResourceLoadApm.State, workId: String, editMode: String, end: Long = System.currentTimeMillis()) {
        if (loadStart <= 0) {
            return
        }
        // Copied so the duration uses this load's start even if markLoadStart runs again before
        // the coroutine does; e.g. start 1000 and end 1750 give a duration of 750.
        val start = loadStart
        ContinuationResumer.launch {
            val fileInfo = FileUtil.suspendParseFileInfoFromPath(path)
            GdApmDataWrapper.video("gd_resource_load")
                    .fill("scene", scene)
                    .fill("page", "video_edit")
                    .fill("duration", (end - start).toString())
                    .fill("size", fileInfo.size)
                    .fill("ext", fileInfo.ext)
                    .fill("work_id", workId)
                    .fill("edit_mode", editMode)
                    .fill("state", state.value.toString())
                    .fill(extras)
                    .sendLog()
            // Clears the start only when no newer markLoadStart has replaced it meanwhile, so a
            // second setLoadEnd for the same load is skipped.
            if (loadStart == start) {
                loadStart = 0L
            }
        }
    }

    fun markLoadStart(time: Long = System.currentTimeMillis()) {
        this.loadStart = time
    }
}
