/*
 * Applies or clears matting on a timeline element by writing its matting fields, copying it under
 * a new random UUID and swapping the copy into the main or picture-in-picture track. Both methods
 * run the same steps in the same order: change the source, duplicate it, keep its row, refresh an
 * image copy if it asks for it, replace the source in its track, select the copy, then notify the
 * listener.
 */
package com.ixsatix.video.clip.edit.viewmodel

import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import java.util.UUID

class MattingViewModel(
    private val elementEditor: ElementEditor,
    var clipModel: ClipModelCoat,
    private val editViewModel: EditViewModel
) {
    var listener: MattingCallback? = null

    suspend fun matting(
        element: MattingCapability,
        path: String,
        contentDuration: Long,
        contentMattingPath: String
    ) {
        // Input that is not also an ElementCoat is ignored: nothing changes and the listener is
        // not called.
        if (element !is ElementCoat) return
        element.mattingDuration = contentDuration
        // Only the first matting records originalPath, so matting an element that is already
        // matted keeps the earliest path.
        if (element.originalPath == null) element.originalPath = contentMattingPath
        element.setMattingPath(path)
        val elementUuid = UUID.randomUUID().toString()
        // The matting fields are set on the source before its copy is made. The copy gets a fresh
        // random UUID so the track treats it as a new element.
        val targetElement = element.duplicate(elementUuid)
        // Places the copy on the same row as the source so replacing it does not move it between
        // rows.
        targetElement.row = element.row
        if (targetElement is ImageElement && targetElement.needsRefresh()) {
            targetElement.refresh()
        }
        val type = element.getTrack()
        // For any track other than Main or Pip nothing is replaced, but the copy still becomes
        // currentElement and the listener still fires.
        when (type) {
            Track.Main -> {
                editViewModel.mainTrackViewModel.replaceElement(element, targetElement)
            }
            Track.Pip -> {
                editViewModel.pipTrackViewModel.replaceElement(element, targetElement)
            }
            else -> {}
        }
        editViewModel.currentElement = targetElement
        listener?.onMattingStart()
    }

    suspend fun resetMatting(element: MattingCapability, path: String) {
        if (element !is ElementCoat) return
        // Matting duration, original path and matting info are cleared before the new path is set,
        // so the copy starts with no matting state.
        element.mattingDuration = 0
        element.originalPath = null
        element.clearMattingInfo()
        element.setMattingPath(path)
        val elementUuid = UUID.randomUUID().toString()
        val targetElement = element.duplicate(elementUuid)
        targetElement.row = element.row
        if (targetElement is ImageElement && targetElement.needsRefresh()) {
            targetElement.refresh()
        }
        val type = element.getTrack()
        when (type) {
            Track.Main -> {
                editViewModel.mainTrackViewModel.replaceElement(element, targetElement)
            }
            Track.Pip -> {
                editViewModel.pipTrackViewModel.replaceElement(element, targetElement)
            }
            else -> {}
        }
        editViewModel.currentElement = targetElement
        listener?.onMattingReset()
    }

    /**
     * Notified after the copy has been swapped in and selected.
     */
    interface MattingCallback {
        fun onMattingStart()
        fun onMattingReset()
    }
}
