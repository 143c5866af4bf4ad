package com.ixsatix.analytics.android.sdk.analyticsa

object RustLibWindLogUtils {
    /**
     * A null error_message still sends an ERROR log, but with an empty attribute map.
     */
    fun rustInitError(error_message: String?) {
        val attributes = mutableMapOf<String, Any>().apply {
            error_message?.let { put("error_message", it) }
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("RustLib")
            .logType("rust_init_error")
            .message("-")
            .level("ERROR")
            .attributes(attributes)
            .onTrackLog()
    }
}
