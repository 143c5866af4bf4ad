package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * width and height have no defaults, so every Logo needs both.
 */
@Keep
data class Logo(
        var height: Int,
        var url: String? = null,
        var width: Int
)
