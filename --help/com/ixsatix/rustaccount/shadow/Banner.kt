package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * Keep stops the shrinker from removing or renaming these properties.
 */
@Keep
data class Banner(
        var height: Int = 0,
        var url: String = "",
        var width: Int = 0
)
