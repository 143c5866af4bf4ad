package com.ixsatix.video.clip.edit.coat.element

import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability

/**
 * A coat that stands behind the canvas like a background: the engine plays its media file.
 */
interface BackgroundLikeCoat : ElementCoat, PathCapability {
    /** The CMS material id of the effect it plays; null when none. */
    val effectId: Long?
}
