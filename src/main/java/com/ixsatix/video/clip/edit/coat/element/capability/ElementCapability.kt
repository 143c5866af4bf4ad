package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.ElementNewFilter

/**
 * A coat that takes a colour filter, shown for a duration.
 */
interface ElementCapability {
    fun setNewFilter(filter: ElementNewFilter?)

    fun setFilterDuration(duration: Long?)
}
