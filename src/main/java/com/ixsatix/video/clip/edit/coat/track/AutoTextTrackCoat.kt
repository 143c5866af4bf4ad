package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.text.RecognitionElementModel
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat

class AutoTextTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.AutoText) {

    /** The captions, in layout order. */
    val clips: List<ElementCoat>
        get() = getElements()

    /** A caption joins the track in a free row. */
    fun insert(clip: TextCoat): TextCoat {
        addElement(clip)
        return clip
    }

    fun remove(clip: TextCoat) {
        removeElement(clip)
    }

    /** The caption edited in the graphic editor takes the place of [clip]. */
    fun update(clip: TextCoat, element: BaseElement): TextCoat = replace(clip, element)

    fun replace(clip: TextCoat, element: BaseElement): TextCoat =
        if (element === clip.element) clip else swap(clip, element) { RecognitionElementModel(it, viewport()) }
}
