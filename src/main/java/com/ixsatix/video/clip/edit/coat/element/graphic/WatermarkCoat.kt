package com.ixsatix.video.clip.edit.coat.element.graphic

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.element.text.BitmapRender
import com.ixsatix.video.clip.edit.coat.element.text.ElementBitmap
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * The watermark, on its own track above all others.
 */
class WatermarkCoat(element: WatermarkElementModel, viewport: RectF) : GraphicCoat(element, viewport), BitmapRender by ElementBitmap(element),
    Animatable by LayerAnimationCapabilityImpl(element) {

    override fun getTrack(): Track = Track.Watermark

    /** A new coat over a copy of the element: its bitmap and animations follow the copy. */
    override fun duplicate(uuid: String): ElementCoat = WatermarkCoat(copyElement(uuid) as WatermarkElementModel, viewport).also { it.row = row }
}
