package com.ixsatix.rustlib.platform

/**
 * 日志数据
 */
data class AppLog(
    var level: AppLogLevel,
    var tag: String,
    var message: String,
) {
    /**
     * Empty companion object; it lets companion extension functions target AppLog.
     */
    companion object
}
