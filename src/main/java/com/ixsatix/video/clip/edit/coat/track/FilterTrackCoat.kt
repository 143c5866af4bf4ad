package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import java.util.UUID

class FilterTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Text) {

    /**
     * A text of [element] from [startAtMs] for [duration] ms: in a free row when [adjustOrder], else in
     * the first row.
     */
    fun create(element: BaseElement, startAtMs: Long, duration: Long, adjustOrder: Boolean, defaultImageDuration: BusinessMode): TextCoat2 {
        val coat = TextCoat(element, viewport())
        coat.start = startAtMs
        coat.duration = duration
        coat.row = 0
        if (adjustOrder) addElement(coat) else attachElement(coat)
        return coat
    }

    /** A copy of [element] (a new uuid) at its time, in a free row. */
    fun duplicate(element: TextCoat2): TextCoat2 {
        val copy = element.duplicate(UUID.randomUUID().toString()) as TextCoat2
        addElement(copy)
        return copy
    }

    /** A caption copied as a plain text (a new uuid, tied to no clip) at its time, in a free row. */
    fun createCopy(model: TextCoat, defaultImageDuration: BusinessMode): TextCoat2 {
        val element = model.element.clone()
        element.uuid = UUID.randomUUID().toString()
        element.relationalInfo = null
        return create(element, model.start, model.duration, true, defaultImageDuration)
    }

    /** The text edited in the graphic editor takes the place of [model]. */
    fun update(model: TextCoat2, element: BaseElement): TextCoat2 = replaceWith(model, element)

    fun replaceWith(model: TextCoat2, element: BaseElement): TextCoat2 =
        if (element === model.element) model else swap(model, element) { TextCoat(it, viewport()) }
}
