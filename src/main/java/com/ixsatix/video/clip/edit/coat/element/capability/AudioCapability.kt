package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat that plays sound.
 */
interface AudioCapability {
    var isMute: Boolean
}
