package com.ixsatix.video.clip.edit.viewmodel

import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.editor.MarkEditor

/**
 * The clip's edit state as the preview shows it: the mark over a clip whose materials the user has no rights to. The rights check
 * sets it; an export puts the mark into the file or leaves it out, and the edit state comes back when the export has ended.
 */
class ElementEditViewModel(private val parent: EditViewModel, private val markEditor: MarkEditor) {

    /** What the preview shows while the clip is edited: [showMark], the "no rights" mark. */
    data class EditState(val showMark: Boolean)

    private var showMark = false

    /** The rights check's answer: without rights the mark shows over the preview. */
    fun setShowMark(show: Boolean) {
        showMark = show
        setEditState(defaultEditState())
    }

    /** The state of plain editing: the mark as the rights check left it. */
    fun defaultEditState() = EditState(showMark)

    fun setEditState(state: EditState) {
        val bounds = parent.canvasViewModel.getCanvasBounds()
        markEditor.applyToEngine(state.showMark, parent.canvasViewModel.viewport, parent.elements.maxEndTime(), bounds.width(), bounds.height())
    }

    /** Before an export: the mark goes into the rendered file or not ([showMark]); it returns once the engine has taken it. */
    suspend fun prepareExport(showMark: Boolean) {
        val bounds = parent.canvasViewModel.getCanvasBounds()
        markEditor.showMarkAndAwait(showMark, parent.canvasViewModel.viewport, parent.elements.maxEndTime(), bounds.width(), bounds.height())
    }
}
