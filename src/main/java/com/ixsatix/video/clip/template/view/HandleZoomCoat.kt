/*
 * Reacts to an option chosen for a zoom element, acting only on Delete and ignoring every other
 * option.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

fun handleZoomCoat(option: CoatOption, viewModel: EditViewModel, coat: ZoomCoat) {
    if (option is CoatOption.Delete) {
        viewModel.zoomTrackViewModel.detachItem(coat)
        viewModel.historyViewModel.update(R.string.video_clip_delete)
        // The selection is cleared after the detach and the history step.
        viewModel.currentElement = null
    }
}
