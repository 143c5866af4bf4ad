package com.ixsatix.video.clip.edit.coat.element.capability

import android.graphics.RectF

/**
 * A coat whose box follows the preview: it is told the new viewport and the new bounds of the
 * canvas inside it.
 */
interface CropCapability {
    fun updateViewport(viewport: RectF)

    fun updateBounds(left: Float, top: Float, right: Float, bottom: Float)

    /** The size of the media the box shows. */
    fun sourceWidth(): Float

    fun sourceHeight(): Float
}
