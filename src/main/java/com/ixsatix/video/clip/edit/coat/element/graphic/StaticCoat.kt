package com.ixsatix.video.clip.edit.coat.element.graphic

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.element.text.BitmapRender
import com.ixsatix.video.clip.edit.coat.element.text.ElementBitmap
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A sticker that does not move (image, SVG or QR code) on the sticker track.
 */
open class StaticCoat(element: BaseElement, viewport: RectF) : GraphicCoat(element, viewport), BitmapRender by ElementBitmap(element),
    Animatable by LayerAnimationCapabilityImpl(element) {

    override fun getTrack(): Track = Track.Sticker

    /** A new coat over a copy of the element: its bitmap and animations follow the copy. */
    override fun duplicate(uuid: String): ElementCoat = StaticCoat(copyElement(uuid), viewport).also { it.row = row }
}
