package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import java.util.UUID

class EffectTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Sticker) {

    /** A sticker of [element] from [start] for its element's duration (a still picture's when it brings none), in a free row. */
    fun create(element: BaseElement, start: Long, toSource: Boolean, mode: BusinessMode): ElementCoat {
        val coat = coatOf(element)
        coat.start = start
        if (coat.duration <= 0L) coat.duration = MainVideo.IMAGE_DEFAULT_DURATION
        addElement(coat)
        return coat
    }

    /** A copy of [element] (a new uuid) at its time, in a free row. */
    fun duplicate(element: ElementCoat): ElementCoat {
        val copy = element.duplicate(UUID.randomUUID().toString())
        addElement(copy)
        return copy
    }

    /** The sticker edited in the graphic editor takes the place of [coat]. */
    fun replace(coat: ElementCoat, element: BaseElement): ElementCoat =
        if (element === coat.element) coat else swap(coat, element) { coatOf(it) }

    /** A moving sticker's coat plays its file; any other sticker is drawn as a still picture. */
    private fun coatOf(element: BaseElement): ElementCoat =
        if (element is StickElementModel && element.isDynamic) DynamicStickCoat(element, viewport()) else StaticCoat(element, viewport())
}
