package com.ixsatix.analytics.android.sdk.analyticsa

object VideoSdkWindLogUtils {
    fun dataTrace(
        data: Map<String, Any?>,
        version_name: String?
    ) {
        // The data map is nested as a single attribute value rather than merged into the top
        // level. Its null values stay inside it.
        val attributes = mutableMapOf<String, Any>().apply {
            put("data", data)
            version_name?.let { put("version_name", it) }
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("X-Media")
            .logType("data_trace")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }
}
