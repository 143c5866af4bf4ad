/*
 * Measures the video edit page startup in two phases and sends it as a video_edit_startup event.
 * markStart clears earlier state and records the start, and setInitTime marks the end of view
 * setup. reportStartup takes the end time, checks that the three times are in order, and reports
 * page_init, page_load and the total.
 */
package com.ixsatix.video.clip.apm

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.android.sls.apm.edit.EditInfoProvider

/**
 * 视频编辑页面的初始化性能上报
 */
object VideoEditSetupApm {

    private var startTime = 0L //页面基础数据加载开始时间
    private var initTime = 0L //页面相关view初始化完成

    private val extras = mutableMapOf<String, String>()

    private fun isTimingValid(endTime: Long): Boolean {
        // An initTime left at 0 because setInitTime was not called fails here. So does one left
        // over from an earlier startup, since it is earlier than the new start. Debug builds throw
        // instead of skipping.
        if (startTime > initTime || initTime > endTime) {
            if (EnvironmentManager.getInstance().isDebug) {
                throw RuntimeException("VideoEditSetupPerf: 上报参数异常,请检查video_edit_startup埋点参数数据")
            }
            return false
        }
        return true
    }

    private fun reset() {
        startTime = 0L
        initTime = 0L
        extras.clear()
    }

    /**
     * 追加参数
     */
    fun putExtra(key:String,value:String): VideoEditSetupApm {
        extras[key] = value
        return this
    }

    /**
     * 执行第一帧回调
     */
    fun runOnFirstFrame(model: EditViewModel, frameCall: () -> Unit) {
        // The current position is ignored; frameCall runs whenever the player view model invokes
        // this callback.
        model.playerViewModel.addFrameCallback { currentPosition: Long ->
            frameCall()
        }
    }

    /**
     * 标记页面相关view初始化结束
     */
    fun setInitTime(time: Long = System.currentTimeMillis()) {
        initTime = time
    }

    /**
     * 上报编辑页面加载耗时
     */
    fun reportStartup(editInfoProvider: EditInfoProvider, endTime: Long = System.currentTimeMillis()) {
        if (startTime <= 0 || !isTimingValid(endTime)) {
            return
        }

        // Written into the shared extras, so these values stay until the next markStart clears
        // them.
        putExtra("work_id", editInfoProvider.workId())
        putExtra("edit_mode", editInfoProvider.editMode().value)

        // Example: start 1000, init 1400 and end 2100 give page_init 400, page_load 700 and
        // duration 1100.
        GdApmDataWrapper.video("video_edit_startup")
                .fill("page_init", (initTime - startTime).toString())
                .fill("page_load", (endTime - initTime).toString())
                .fill("duration", (endTime - startTime).toString())
                .fill(extras)
                .sendLog()
        //这里只重置数据,用户多次点击编辑,还需要一次启动流程
        startTime = 0L
    }

    fun markStart(time: Long = System.currentTimeMillis()) {
        reset()
        startTime = time
    }
}
