package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * Kept from renaming; module_code and right_code are nullable but have no default.
 */
@Keep
data class RightShortage(
    val right_shortage:Boolean,
    val right_shortage_days:Int,
    val right_shortage_time: Long,
    val module_code: String?,
    val right_code: String?,
)
