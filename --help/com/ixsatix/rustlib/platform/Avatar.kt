package com.ixsatix.rustlib.platform

import kotlin.UInt as h

/**
 * url, width and height are all nullable, so any of them may be absent.
 */
data class Avatar(
    var url: String?,
    var width: h?,
    var height: h?
) {
    companion object
}
