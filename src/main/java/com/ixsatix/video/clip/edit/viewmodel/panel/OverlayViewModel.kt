package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The clip's background (its track and the background panels): a colour, the blurred picture of
 * the main track's clips, or a picture or video.
 */
class OverlayViewModel(private val parent: EditViewModel) {

    private val coat: BackgroundCoat
        get() = parent.historyViewModel.model.backgroundCoat

    /** The background coat, published again after each change. */
    val coatLiveData = MutableLiveData<BackgroundCoat>()

    val currentType: BackgroundCoat.Type
        get() = coat.type

    /** The clip's whole length: the background row spans it. */
    val totalDuration: Long
        get() = parent.elements.maxEndTime()

    /** A blurred background keeps showing the main track's clips, whatever clips it has now. */
    fun setMaterialUuids(uuids: List<String>) {
        val type = currentType as? BackgroundCoat.Type.ImageBackground ?: return
        coat.setElementRefs(type.alpha, uuids)
        refresh()
    }

    /** Whether a track row or clip is being dragged, and whether a trim handle is (the track views set them). */
    val draggingLiveData = MutableLiveData(false)
    val draggingEndLiveData = MutableLiveData(false)

    fun setDragging(dragging: Boolean) {
        draggingLiveData.value = dragging
    }

    fun setDraggingEnd(dragging: Boolean) {
        draggingEndLiveData.value = dragging
    }

    /** Whether the record panel is open over the preview (the record panel sets it). */
    val recordPanelShownLiveData = MutableLiveData(false)

    fun setRecordPanelShown(shown: Boolean) {
        recordPanelShownLiveData.value = shown
    }

    /** The kind of the current background, as the canvas analytics report it. */
    fun trackLabel(): String = currentType.javaClass.simpleName

    /** Publishes the clip's background again (after undo or redo swapped the clip). */
    fun refresh() {
        coatLiveData.value = coat
    }

    /** The changed background goes to the engine over the clip's whole length, as a rebuilt clip's does, and is published. */
    private fun apply() {
        coat.duration = totalDuration
        parent.canvasViewModel.updateViewport(parent.canvasViewModel.viewport)
        refresh()
    }

    fun applyColor(color: Int) {
        coat.setColor(color)
        apply()
    }

    /** A picture or video file fills the background; [materialId]: its material of the library (0: the user's own). */
    fun selectLocal(path: String, materialId: Long = 0L) {
        coat.setSource(path, materialId)
        apply()
    }

    /** A material of the library, downloaded: its local file becomes the background. */
    fun selectRemote(source: String, materialId: Long) {
        selectLocal(DownloadService.resolveLocalPath(source) ?: return, materialId)
    }

    /** Each main-track clip shows blurred behind itself, at [alpha]. */
    fun applyBlur(alpha: Float) {
        coat.setElementRefs(alpha, parent.historyViewModel.model.mainTrack.getElements().map { it.uuid })
        apply()
    }
}
