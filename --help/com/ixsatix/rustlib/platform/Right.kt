package com.ixsatix.rustlib.platform

import kotlin.UInt as h

/**
 * isFiniteQuantity is Boolean?, so null is a third state besides true and false.
 */
data class Right(
    var identifier: String?,
    var total: h?,
    var used: h?,
    var isFiniteQuantity: Boolean?
) {
    companion object
}
