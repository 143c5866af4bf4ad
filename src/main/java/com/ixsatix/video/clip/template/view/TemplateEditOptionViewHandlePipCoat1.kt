/*
 * Divides the given element on the pip track; on success it records a division entry in history,
 * otherwise it shows the option's toast resource.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

suspend fun handlePipCoat1(viewModel: EditViewModel, item: ElementCoat, option: CoatOption){
    val result = viewModel.pipTrackViewModel.divideElement(item)
    // A failed division leaves history unchanged.
    if (result) {
        viewModel.historyViewModel.update(R.string.video_clip_media_division)
    } else {
        showToastByRes(option.toastRes)
    }
}
