package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat that plays sound.
 */
interface AudioCapability {
    val isMute: Boolean
}
