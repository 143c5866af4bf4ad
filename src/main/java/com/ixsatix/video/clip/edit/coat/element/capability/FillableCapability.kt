package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat that takes a mask material, shown for a duration.
 */
interface FillableCapability {
    suspend fun applyMask(id: String?, duration: Long?)
}
