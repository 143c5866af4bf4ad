/*
 * Batches render performance records from the analytics wrapper and uploads only the record with
 * the longest render time in each batch. init reads the on/off switch and the limits from AB
 * variables and registers this object as the callback, which routes each map to record. record
 * tags the map with the current work id in a launched coroutine, then appends it to the shared
 * list. A batch is flushed when it reaches the count limit, or when a record arrives after more
 * than the time limit has passed since the last upload.
 */
package com.ixsatix.video.clip.apm

import android.app.Application
import com.ixsatix.analytics.android.sdk.analyticsa.GdApmDataWrapper
import com.ixsatix.android.sls.apm.EditInfoOwner
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import editapm.EditApmParams
import app.common.log.AppLogger as Logger
import app.activity.TopActivityManager as ActivityStack

/**
 * 渲染性能数据上报工具
 */
object FrameRenderApm : (MutableMap<String, String>) -> Unit {

    /**
     * Any value above zero makes record return before anything is queued; starting at 1 keeps
     * records out until init has read the AB switch.
     */
    private var uploadOff = 1//开启后一旦关闭了,必须要重启app
    private var uploadCountLimit = 60
    private var uploadTimeLimit = 2000
    private var lastUploadTime = 0L
    private val pendingRecords = mutableListOf<Map<String, String>>()

    fun init(application: Application) {
        // A missing AB value turns uploading on (0); the limits default to 60 records and 2000 ms.
        uploadOff = Integer.valueOf(ShadowManager.getABBridge().getVariableValue("sdk_render_upload_off", "0") ?: "0")
        uploadCountLimit = Integer.valueOf(ShadowManager.getABBridge().getVariableValue("sdk_render_upload_count_limit", "60") ?: "60")
        uploadTimeLimit = Integer.valueOf(ShadowManager.getABBridge().getVariableValue("sdk_render_upload_time_limit", "2000") ?: "2000")
        GdApmDataWrapper.registerXMediaApmDataCall("X-Media", "xmedia_render_performance", this)
    }

    override fun invoke(map: MutableMap<String, String>) {
        record(map)
    }

    fun record(map: MutableMap<String, String>) {
        if (EnvironmentManager.getInstance().isDebug) {
            Logger.log("FrameRenderApm", map)
        }
        if (uploadOff > 0) {
            return
        }

        // work_id is written by this block into the map before the map is queued.
        ContinuationResumer.launch {
            val activity = ActivityStack.topActivity
            if (activity != null) {
                // Set only when a top activity exists; an activity that is not an EditInfoOwner
                // gets an empty work id.
                map["work_id"] = when (activity) {
                    is EditInfoOwner -> {
                        activity.editInfoProvider?.workId() ?: ""
                    }
                    else -> ""
                }
            }

            // These blocks run side by side on the IO threads, so the batch is read and changed
            // under its lock.
            synchronized(pendingRecords) {
                // Records that waited through a gap longer than the limit are sent before the new
                // one is added; e.g. with the last upload at 10000 ms, a record at 12500 ms and a
                // limit of 2000, the waiting batch is uploaded and this record starts a new one.
                if (System.currentTimeMillis() - lastUploadTime > uploadTimeLimit && pendingRecords.isNotEmpty()) {
                    flushPending()
                }
                pendingRecords.add(map)
                // This is an equality check, so with the default of 60 the 60th queued record
                // triggers an upload of one record and empties the list.
                if (pendingRecords.size == uploadCountLimit) {
                    flushPending()
                }
            }
        }
    }

    private fun flushPending() {
        // Both callers hold the pendingRecords lock, so this reads and clears the list without
        // locking again.
        val record = pendingRecords.findLongestRender()
        if (record == null) {
            pendingRecords.clear()
            return
        }
        val module = record["module"] ?: return
        val eventName = record["event_name"] ?: return
        GdApmDataWrapper.customLog(module, eventName)
                .fill(record)
                .fill(EditApmParams.commonParams())
                .sendLog()
        pendingRecords.clear()
        lastUploadTime = System.currentTimeMillis()
    }

    private fun List<Map<String, String>>.findLongestRender(): Map<String, String>? {
        // A record without the duration key also passes hasRenderDuration and counts as 0 in the
        // comparison; null comes back for an empty list or when every duration is non-numeric.
        val first = firstOrNull { it.hasRenderDuration() } ?: return null
        return filter { it.hasRenderDuration() }
                .fold<Map<String, String>, Map<String, String>>(first.toMutableMap()) { acc, new ->
                    if ((acc["xme_render_duration"]?.toLong() ?: 0L) >= (new["xme_render_duration"]?.toLong()
                                    ?: 0L)) {
                        acc
                    } else new
                }
    }

    private fun Map<String, String>.hasRenderDuration(): Boolean {
        return try {
            this["xme_render_duration"]?.toLong()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }
}
