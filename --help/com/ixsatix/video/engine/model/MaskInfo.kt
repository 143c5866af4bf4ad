package com.ixsatix.video.engine.model

import com.ixsatix.xplayer.element.XElement

/**
 * Equality and hashCode cover all three fields, including a null maskUrl.
 */
data class MaskInfo(
    val maskUrl: String?,
    val maskNaturalDuration: Long,
    val maskType: XElement.MixerType
)
