package com.ixsatix.painter.core.model.feature

/**
 * An element that fills a page layer of its own (see LayoutType) instead of the element layer.
 */
interface ILayoutFeature {
    fun getLayoutType(): String

    fun isMatchParent(): Boolean
}
