package com.ixsatix.video.clip.edit.coat.element.graphic

import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A picture effect (an image element of category "effect") on the effect track.
 */
class EffectCoat(element: ImageBoxElementModel, var viewport: RectF) : ElementBase(element) {

    override fun getTrack(): Track = Track.Effect
}
