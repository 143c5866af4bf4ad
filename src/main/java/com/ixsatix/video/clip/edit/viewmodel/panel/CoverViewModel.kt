package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The clip's cover: a frame of the clip or a picture of the album, shown over the preview until
 * playback; published again after each change.
 */
class CoverViewModel(private val parent: EditViewModel) {

    /** Set by the export while it runs. */
    var isExporting = false

    private val cover: CoverCoat
        get() = parent.historyViewModel.model.cover

    val coverLiveData = MutableLiveData<CoverCoat>()

    fun coverType(): CoverCoat.CoverType = cover.getCoverType()

    fun isCoverShown(): Boolean = cover.getCoverType() != CoverCoat.CoverType.NULL && cover.isVisible()

    fun setCover(path: String, type: CoverCoat.CoverType) {
        cover.setCover(path, type)
        // the cover task takes the new picture
        parent.canvasViewModel.updateViewport(parent.canvasViewModel.viewport)
        coverLiveData.value = cover
    }

    /** The picture at [path] as an element fitted into the preview, for the crop screen. */
    fun createCropElement(path: String): ImageBoxElementModel {
        val viewport = parent.canvasViewModel.viewport
        return ImageBoxElementModel().apply {
            val size = ElementSizeHelper.calculateImageSize(this, path, viewport.width(), viewport.height(), false)
            setLeftTopAndSize((viewport.width() - size.width) / 2f, (viewport.height() - size.height) / 2f, size.width, size.height)
            setLocalImagePath(path, true)
        }
    }
}
