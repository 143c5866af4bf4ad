package com.ixsatix.analytics.android.sdk.analyticsa

import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import logging.LogManager
import org.json.JSONObject

/**
 * Builds one log line and sends it with onTrackLog, after logProcessor has seen it: to the SLS
 * log store when its back store is "sls" and the SLS client runs, else through SensorsDataAPI.
 */
class GdLogDataWrapper private constructor() {

    companion object {
        /**
         * Runs on every log line before it is sent, and may change it.
         */
        @JvmStatic
        var logProcessor: ((GdLogData) -> Unit)? = null

        @JvmStatic
        fun newWrapper(): GdLogDataWrapper = GdLogDataWrapper()
    }

    private val data = GdLogData()

    fun setBackStore(backStore: String): GdLogDataWrapper = apply { data.backStore = backStore }

    fun module(module: String): GdLogDataWrapper = apply { data.module = module }

    fun logType(logType: String): GdLogDataWrapper = apply { data.logType = logType }

    fun message(message: String): GdLogDataWrapper = apply { data.message = message }

    fun level(level: String): GdLogDataWrapper = apply { data.level = level }

    fun attributes(attributes: Map<String, Any?>?): GdLogDataWrapper = apply {
        data.attributes = attributes ?: emptyMap()
    }

    fun onTrackLog() {
        logProcessor?.invoke(data)
        if (data.backStore == "sls" && LogManager.getClient() != null) {
            val contents = mutableMapOf(
                "level" to data.level,
                "log_type" to data.logType,
                "message" to data.message,
                "module" to data.module,
                "attributes" to JSONObject(data.attributes.filterValues { it != null }).toString()
            )
            LogManager.enqueue(contents, false)
            return
        }
        val properties = JSONObject()
        properties.put("level", data.level)
        properties.put("log_type", data.logType)
        properties.put("message", data.message)
        properties.put("module", data.module)
        // JSON holds no null values, so null attributes are left out.
        properties.put("attributes", data.attributes.filterValues { it != null })
        SensorsDataAPI.sharedInstance().trackLog(properties)
    }
}
