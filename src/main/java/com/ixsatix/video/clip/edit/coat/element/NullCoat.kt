package com.ixsatix.video.clip.edit.coat.element

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.NullElement

/**
 * An empty element; it stands on the null track, which the time line's end ignores.
 */
class NullCoat(element: NullElement, var viewport: RectF) : ElementBase(element) {

    override fun getTrack(): Track = Track.Null
}
