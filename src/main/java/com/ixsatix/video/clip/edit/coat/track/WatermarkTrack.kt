package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import java.util.UUID

class WatermarkTrack(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Watermark) {

    /** A watermark of [element] from [start] for its element's duration (a still picture's when it brings none), in a free row. */
    fun createElement(element: BaseElement, start: Long, pure: Boolean, mode: BusinessMode): WatermarkCoat {
        val coat = WatermarkCoat(element as WatermarkElementModel, viewport())
        coat.start = start
        if (coat.duration <= 0L) coat.duration = MainVideo.IMAGE_DEFAULT_DURATION
        addElement(coat)
        return coat
    }

    /** A copy of [coat] (a new uuid) at its time, in a free row. */
    fun duplicateElement(coat: WatermarkCoat): WatermarkCoat {
        val copy = coat.duplicate(UUID.randomUUID().toString()) as WatermarkCoat
        addElement(copy)
        return copy
    }

    /** The watermark edited in the graphic editor takes the place of [coat]. */
    fun substituteElement(coat: WatermarkCoat, element: BaseElement): WatermarkCoat =
        if (element === coat.element) coat else swap(coat, element) { WatermarkCoat(it as WatermarkElementModel, viewport()) }
}
