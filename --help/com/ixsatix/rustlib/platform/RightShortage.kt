package com.ixsatix.rustlib.platform

import kotlin.UInt as h

/**
 * Flag, time and days are independent nullable fields; no check here keeps them consistent.
 */
data class RightShortage(
    var rightShortage: Boolean?,
    var rightShortageTime: String?,
    var rightShortageDays: h?
) {
    companion object
}
