package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.MaskMode

/**
 * A coat that takes a mask material: a shape file its element is cut to.
 */
interface FillableCapability {
    /** The local file of the element's own mask; null when it has none. */
    val mask: String?

    val mode: MaskMode

    /** How long the mask itself plays (a moving mask), if it does. */
    val naturalDurationOrNull: Long?

    /** The mask's material id. */
    val materialId: Long?

    /** The mask file [maskUrl] (null or empty clears it) with its material id [maskId] is put on the element. */
    suspend fun updateMaskVmOld(maskUrl: String?, maskId: Long?)
}
