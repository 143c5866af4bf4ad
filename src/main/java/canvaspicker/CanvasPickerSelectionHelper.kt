package canvaspicker

import android.app.Activity
import app.picker.selection.MediaSelectionManager
import app.picker.selection.PickerConfig
import com.ixsatix.module.imagepicker.data.MediaFile

/**
 * The create-canvas page's album selection: seeded from the picker config, changed by the album
 * list and the selected strip, and told to the config's item callback on each change.
 */
class CanvasPickerSelectionHelper(
    private val config: PickerConfig,
    private val selection: MediaSelectionManager
) {

    /** Starts from the config's preselected paths, within its selection limit. */
    fun initSelection() {
        selection.clear()
        selection.setMaxCount(config.spanCount)
        config.selectedItems?.let { selection.addPaths(ArrayList<String>(it.map { path -> path.toString() })) }
    }

    /**
     * Adds or removes a picked album item (a video within the config's duration limits) and
     * returns whether the selection changed.
     */
    fun toggleSelection(activity: Activity, path: String?, mediaFile: MediaFile, isSelect: Boolean, isCanvas: Boolean): Boolean {
        path ?: return false
        val changed = if (!isSelect) {
            selection.remove(path)
        } else if (mediaFile.isVideo) {
            selection.addVideo(path, mediaFile.duration, config.maxVideoDuration, config.maxTotalDuration)
        } else {
            selection.addPath(path)
        }
        val callback = config.itemCallback
        if (changed && callback != null) {
            val selected = ArrayList(selection.selectedPaths)
            if (isSelect) {
                callback.onItemSelect(activity, selected, mediaFile.isVideo, path)
            } else {
                callback.onItemUnSelect(activity, selected, mediaFile.isVideo, path)
            }
        }
        return changed
    }

    /** Unpicks a path from the selected strip; returns it when it was picked, else "". */
    fun removeSelection(path: String): String = if (selection.remove(path)) path else ""

    fun getSelectionManager(): MediaSelectionManager = selection
}
