package com.ixsatix.video.clip.edit.coat.element.text

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A caption recognised from speech (a text with relational info) on the auto-text track.
 */
class RecognitionElementModel(element: BaseElement, viewport: RectF) : TextCoat(element, viewport) {

    override fun getTrack(): Track = Track.AutoText

    override fun duplicate(uuid: String): ElementCoat = RecognitionElementModel(copyElement(uuid), viewport).also { it.row = row }
}
