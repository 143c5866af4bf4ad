/*
 * Sends video-export APM events from the X-Media SDK as log records with the editor's common
 * parameters added. Calling register subscribes this object to four export events, and the SDK
 * then invokes it with each event's data map. A start event is sent at once. A finish event
 * (success, failed or canceled) is sent and then removes all four subscriptions. So one export is
 * reported per call to register.
 */
package com.ixsatix.video.sdk

import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import app.analytics.EditorAnalytics

/**
 * 上报视频导出APM事件
 */
object XMediaApmReporter : (MutableMap<String, String>) -> Unit {


    /**
     * Matches only the three terminal export events; the start event is handled separately.
     */
    private fun isExportFinished(event_name: String) =
        listOf(
            // X-Media的导出结束事件
            "xmedia_export_success",
            "xmedia_export_failed",
            "xmedia_export_canceled",
        ).contains(event_name)

    private fun isExportStart(sdkData: Map<String, Any?>): Boolean {
        return listOf(
            // X-Media的导出启动事件
            "xmedia_export_start",
        ).contains(sdkData["event_name"])
    }

    /**
     * The start check runs first, so a start event never reaches the module and event_name lookups
     * below.
     */
    override fun invoke(p1: MutableMap<String, String>) {
        val beginEventName = "xmedia_export_start"

        if (isExportStart(p1)) {
            p1.let {
                // Sent under the fixed start name through the xMedia channel, while finish events
                // go through customLog with the module taken from the data.
                GdApmDataWrapper.xMedia(beginEventName)
                    .fill(p1).fill(EditorAnalytics.getCommonParams()).sendLog()
            }
            return
        }
        // 结束事件按 module 和 event_name 单独上报
        val module = p1["module"] ?: return
        val event_name = p1["event_name"] ?: return
        if (isExportFinished(event_name)) {
            logEvent(module, event_name, p1)
        }
    }

    /**
     * The data map and the common params are merged into one record before sending, with common
     * params filled after the SDK data.
     */
    fun logEvent(
        module: String, eventName: String, sdkData: Map<String, String>,
        nowTimestamp: Long = System.currentTimeMillis()
    ) {
        GdApmDataWrapper.customLog(
            module,
            eventName
        ).fill(sdkData)
            .fill(EditorAnalytics.getCommonParams())
            .sendLog()
        // Unregistering right after the finish record means later events are ignored until
        // register is called again.
        GdApmDataWrapper.unRegisterXMediaApmDataCall(
            "X-Media",
            "xmedia_export_start",
            this
        )
        GdApmDataWrapper.unRegisterXMediaApmDataCall(
            "X-Media",
            "xmedia_export_success",
            this
        )
        GdApmDataWrapper.unRegisterXMediaApmDataCall(
            "X-Media",
            "xmedia_export_failed",
            this
        )
        GdApmDataWrapper.unRegisterXMediaApmDataCall(
            "X-Media",
            "xmedia_export_canceled",
            this
        )
    }

    /**
     * Must run before an export so that invoke receives its events; calling it again after a
     * finish event resubscribes for the next export.
     */
    fun register() {
        GdApmDataWrapper.registerXMediaApmDataCall(
            "X-Media",
            "xmedia_export_start",
            this@XMediaApmReporter
        )
        GdApmDataWrapper.registerXMediaApmDataCall(
            "X-Media",
            "xmedia_export_success",
            this@XMediaApmReporter
        )
        GdApmDataWrapper.registerXMediaApmDataCall(
            "X-Media",
            "xmedia_export_failed",
            this@XMediaApmReporter
        )
        GdApmDataWrapper.registerXMediaApmDataCall(
            "X-Media",
            "xmedia_export_canceled",
            this@XMediaApmReporter
        )
    }

}
