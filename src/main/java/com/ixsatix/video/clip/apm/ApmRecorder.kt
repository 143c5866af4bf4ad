package com.ixsatix.video.clip.apm

/**
 * The save/export trace of the editor: the timings and values collected from the save button to the
 * export, one trace at a time.
 */
object ApmRecorder {

    private val trace = linkedMapOf<String, String>()

    /** Starts a new trace: the values of the previous one are dropped. */
    fun startTrace() {
        trace.clear()
    }

    fun put(key: String, value: String): ApmRecorder = apply { trace[key] = value }

    fun putAll(values: Map<String, String>): ApmRecorder = apply { trace.putAll(values) }
}
