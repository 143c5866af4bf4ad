package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat that can carry a contour (an outline material) for a duration.
 */
interface ContourCapable {
    fun setContour(id: String?, duration: Long?)

    /** The material id of the contour set (the duration setContour was given); null when none. */
    fun contourId(): Long?
}
