package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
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

    /** Publishes the clip's background again (after undo or redo swapped the clip). */
    fun refresh() {
        coatLiveData.value = coat
    }

    fun applyColor(color: Int) {
        coat.setColor(color)
        refresh()
    }

    /** A picture or video file fills the background; [materialId]: its material of the library (0: the user's own). */
    fun selectLocal(path: String, materialId: Long = 0L) {
        coat.setSource(path, materialId)
        refresh()
    }

    /** A material of the library, downloaded: its local file becomes the background. */
    fun selectRemote(source: String, materialId: Long) {
        selectLocal(DownloadService.resolveLocalPath(source) ?: return, materialId)
    }

    /** Each main-track clip shows blurred behind itself, at [alpha]. */
    fun applyBlur(alpha: Float) {
        coat.setElementRefs(alpha, parent.historyViewModel.model.mainTrack.getElements().map { it.uuid })
        refresh()
    }
}
