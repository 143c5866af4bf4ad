package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat whose shown duration may be adjusted apart from its own media length.
 */
interface DurationAdjustable {
    val isDurationAdjustable: Boolean

    fun adjustedDuration(): Long
}
