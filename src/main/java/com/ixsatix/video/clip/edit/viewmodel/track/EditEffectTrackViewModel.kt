package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.track.EffectItem
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The effect track's view model: effects made from the panel's CMS effects, split at the playhead and copied.
 */
class EditEffectTrackViewModel(
    parent: EditViewModel,
    model: EffectItem,
    editor: ElementEditor,
) : TrackViewModel<EffectItem>(parent, model, editor) {

    /** Splits [coat] at the playhead: the part after it becomes the current item. False when the playhead is not inside it. */
    fun splitEffect(coat: ElementCoat): Boolean = splitAt(editViewModel.playerViewModel.getCurrentTime(), coat)

    /** A copy of [coat] at its time, in a free row, made current. */
    fun copy(coat: ElementCoat) = copyInFreeRow(coat)

    /** A new effect of the CMS effect [model] at [time], in a free row, on the track and in the engine. */
    fun createEffectCoat(model: CmsModel.CmsEffectModel, time: Long): ElementCoat = newEffect(model, time).also {
        this.model.addElement(it)
        editor.updateEngineResource(it)
        notifyElementsChanged()
    }

    /** The effect the panel just made is swapped for one of [model] at its time and row, for the new effect's own length. */
    fun replaceCoat(coat: ElementCoat, model: CmsModel.CmsEffectModel): ElementCoat = swapEffect(coat, newEffect(model, coat.start))

    /** The effect the panel was opened on takes [model]'s effect, keeping its place and length on the track. */
    fun updateCoat(coat: ElementCoat, model: CmsModel.CmsEffectModel): ElementCoat =
        swapEffect(coat, newEffect(model, coat.start).also { it.duration = coat.duration })

    private fun newEffect(model: CmsModel.CmsEffectModel, start: Long): EffectCoat =
        EffectCoat.create(model, start, editViewModel.canvasViewModel.getCanvasBounds(), editViewModel.canvasViewModel.viewport)

    private fun swapEffect(old: ElementCoat, new: ElementCoat): ElementCoat {
        new.row = old.row
        model.replaceElement(old, new)
        editor.removeElement(old)
        editor.updateEngineResource(new)
        notifyElementsChanged()
        return new
    }
}
