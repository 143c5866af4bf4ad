package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * One log line as GdLogDataWrapper sends it; GdLogDataWrapper.logProcessor may change it first.
 */
class GdLogData(
    var backStore: String = "",
    var module: String = "",
    var logType: String = "",
    var message: String = "",
    var level: String = "",
    var attributes: Map<String, Any?> = emptyMap()
)
