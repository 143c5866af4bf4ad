package com.ixsatix.painter.core.model.feature

import com.ixsatix.painter.core.model.GradientInfo

/**
 * An element filled with a solid colour or a gradient.
 */
interface IColorFeature {
    var gradient: GradientInfo?

    /**
     * The colour shown when there is no gradient, as "#AARRGGBB".
     */
    fun getSolidColor(): String
}
