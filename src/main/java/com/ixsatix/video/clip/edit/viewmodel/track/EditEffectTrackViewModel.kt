package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.track.EffectItem
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The effect track's view model: its effects split at the playhead and copied.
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
}
