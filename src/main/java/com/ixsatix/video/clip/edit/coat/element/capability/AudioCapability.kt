package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.editor.model.clip.VoxType

/**
 * A coat that plays sound: muted or not, its volume and its voice effect.
 */
interface AudioCapability {
    var isMute: Boolean
    var volume: Float
    var voxType: VoxType?
}
