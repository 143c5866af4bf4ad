package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.track.OverlayTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The magnifier (zoom) track's view model: magnifiers added, replaced, split and copied; their look updated in the engine.
 */
class EditZoomTrackViewModel(
    parent: EditViewModel,
    model: OverlayTrackCoat,
    editor: ElementEditor,
) : TrackViewModel<OverlayTrackCoat>(parent, model, editor) {

    /** The magnifier's look (its area, style, colour) changed: the engine shows it. */
    fun updateCoat(coat: ZoomCoat) {
        editor.applyZoomUpdate(coat)
        notifyElementsChanged()
    }

    /** A new magnifier from [time] on, for its own duration. */
    fun addCoat(time: Long, coat: ZoomCoat) {
        insertCoat(time, coat.duration, coat)
    }

    /** A magnifier over [start] .. [start] + [duration] (a magnifier made again while it is edited keeps its time). */
    fun insertCoat(start: Long, duration: Long, coat: ZoomCoat) {
        coat.start = start
        coat.duration = duration
        model.addElement(coat)
        editor.updateEngineResource(coat)
        notifyElementsChanged()
    }

    /** [new] takes [old]'s place. */
    fun replaceCoat(old: ElementCoat, new: ZoomCoat) {
        model.replaceElement(old, new)
        editor.updateEngineResource(new)
        editor.removeElement(old)
        notifyElementsChanged()
    }

    /** Splits [coat] at [time]: the part after it becomes the current item. False when [time] is not inside it. */
    fun split(time: Long, coat: ElementCoat): Boolean = splitAt(time, coat)

    /** A copy of [coat] at its time, in a free row, made current. */
    fun copy(coat: ElementCoat) = copyInFreeRow(coat)
}
