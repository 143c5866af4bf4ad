package com.ixsatix.rustlib.platform

import d9.h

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
