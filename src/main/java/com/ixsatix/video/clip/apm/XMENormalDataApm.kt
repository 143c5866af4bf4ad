/*
 * Forwards X-Media SDK log events that need no special handling straight to the analytics wrapper.
 * registerCallbacks subscribes this object to eight event names. Each delivered map is sent as an
 * xMedia event named by its own event_name entry.
 */
package com.ixsatix.video.clip.apm

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import editapm.EditApmParams

/**
 * xme日志事件，不是很特殊，直接通过通用回调的方式
 */
object XMENormalDataApm : (Map<String, String>) -> Unit {

    fun registerCallbacks() {
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xmedia_load_start", this)//任务开始
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xmedia_load_success", this)//任务完成
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xmedia_load_failed", this)//任务失败
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xme_start_engine", this)//engine env 加载耗时
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xme_file_format_info", this)//xme 获取原始媒资文件信息
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xme_hw_decoder", this)//xme 硬件解码
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xme_hw_encoder", this)//xme 硬件编码
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xme_exception_report", this)//XME 上报异常
    }

    override fun invoke(map: Map<String, String>) {
        handleEvent(map)
    }

    fun handleEvent(map: Map<String, String>) {
        // Maps without event_name are dropped.
        val event = map["event_name"] ?: return
        GdApmDataWrapper.xMedia(event)
                .fill(map)
                .fill({ event == "xme_exception_report" }, EditApmParams.commonParams())
                .sendLog()
    }
}
