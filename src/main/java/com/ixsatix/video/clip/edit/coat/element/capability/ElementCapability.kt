package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.ElementNewFilter

/**
 * A coat that takes a colour filter material.
 */
interface ElementCapability {
    val filter: ElementNewFilter?

    /** The filter's material id. */
    val filterId: Long?

    fun setNewFilter(filter: ElementNewFilter?)

    /** Sets the filter's material id (its callers hand the filter panel's CMS id). */
    fun setFilterDuration(duration: Long?)
}
