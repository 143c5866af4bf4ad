package com.ixsatix.rustlib.platform

/**
 * 事件
 */
data class AppEvent(
    var name: String,
    var params: String?,
) {
    /**
     * Empty companion object; it lets companion extension functions target AppEvent.
     */
    companion object
}
