/*
 * Splits a main-track coat. A successful divide is recorded in undo history under the division
 * label, while a failed one only shows the option's toast.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

suspend fun handleMainCoatOfSplit(viewModel: EditViewModel, option: CoatOption, item: ElementCoat) {
    if (viewModel.mainTrackViewModel.divide(item)) {
        viewModel.historyViewModel.update(R.string.video_clip_media_division)
    } else {
        showToastByRes(option.toastRes)
    }
}
