package com.ixsatix.rustlib.platform

/**
 * Uses the same level scale as AppLog. params is nullable, so a report may carry none.
 */
data class AppReport(
    var level: AppLogLevel,
    var module: String,
    var eventName: String,
    var params: String?,
) {
    companion object
}
