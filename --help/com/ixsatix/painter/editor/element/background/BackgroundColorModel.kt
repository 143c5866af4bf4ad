package com.ixsatix.painter.editor.element.background

import com.ixsatix.painter.core.model.GradientInfo

import java.io.Serializable

data class BackgroundColorModel(var color: String) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore the gradient.
     */
    var gradient: GradientInfo? = null
}
