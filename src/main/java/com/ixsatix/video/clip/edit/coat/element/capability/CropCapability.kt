package com.ixsatix.video.clip.edit.coat.element.capability

import android.graphics.RectF
import com.ixsatix.painter.core.model.ElementTransform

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

    /** Turns the box by [degree] (the frame's gesture hands on each step, with [isRelative] false). */
    fun onRotate(degree: Float, isRelative: Boolean)

    /** Scales the box by the factor [scale]. */
    fun onScale(scale: Float)

    /** Moves the box by (dx, dy) (the frame's drag hands on each step, with [isRelative] false). */
    fun onMove(dx: Float, dy: Float, isRelative: Boolean)

    fun currentTransform(): ElementTransform

    /** Whether the box shows on the preview (a hidden one stays on its track). */
    fun getVisible(): Boolean

    fun setVisible(visible: Boolean)

    /** A locked box keeps its place inside [canvas]: it can't be moved, scaled or turned there. */
    fun setLock(lock: Boolean, canvas: RectF)

    /** A box cropped to a part of its media: the box after it on the layout takes it as its matte. */
    fun isCropped(): Boolean

    /** Whether the box lies wholly inside [bound] (the canvas): the media is fitted. */
    fun isInCanvas(bound: RectF): Boolean

    /** Whether the box covers the whole of [bound] (the canvas): the media fills it. */
    fun isOutsideCanvas(bound: RectF): Boolean
}
