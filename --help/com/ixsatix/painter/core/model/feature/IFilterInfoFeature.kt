package com.ixsatix.painter.core.model.feature

import com.ixsatix.painter.core.model.ElementNewFilter

/**
 * An element that may carry a filter; the filter can be null.
 */
interface IFilterInfoFeature {
    fun getFilterInfo(): ElementNewFilter?

    fun setFilterInfo(filter: ElementNewFilter?)

    fun hasFilterInfo(): Boolean

    fun getFilterId(): Long

    fun getMetaInfo(): HashMap<String, Any?>
}
