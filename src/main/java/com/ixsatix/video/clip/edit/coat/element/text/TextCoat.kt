package com.ixsatix.video.clip.edit.coat.element.text

import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A text (or a group of texts) on the text track.
 */
open class TextCoat(element: BaseElement, var viewport: RectF) : ElementBase(element), TextCoat2, BitmapRender by ElementBitmap(element) {

    override fun getTrack(): Track = Track.Text
}
