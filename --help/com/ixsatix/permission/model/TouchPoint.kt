package com.ixsatix.permission.model

import androidx.annotation.Keep

/**
 * @PackageName com.ixsatix.permission.model
 */
@Keep
data class TouchPoint(
    var type: Int,
    var code: String? = null,
)
