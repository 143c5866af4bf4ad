package com.ixsatix.rustaccount.model

import androidx.annotation.Keep

/**
 * Every field has a default, so a no-argument constructor exists: size starts at 0 and url at
 * null.
 */
@Keep
data class Avatar(
        var height: Int = 0,
        var url: String? = null,
        var width: Int = 0
)
