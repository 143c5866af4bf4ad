package com.ixsatix.permission.model

import androidx.annotation.Keep

/**
 * @PackageName com.ixsatix.permission.model
 */
@Keep
data class TouchPoints(
    var touch_points: List<TouchPoint>? = null
)
