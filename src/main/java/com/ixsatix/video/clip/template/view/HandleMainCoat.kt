/*
 * Tries to split a main-track item. On success it records a division history step; on failure it
 * shows the toast resource carried by the option instead.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.CoatOption

/** 处理主轨素材分割 */
suspend fun handleMainCoat(viewModel: EditViewModel, item: ElementCoat, option: CoatOption) {
    if (viewModel.mainTrackViewModel.divide(item)) {
        viewModel.historyViewModel.update(R.string.video_clip_media_division)
    } else {
        showToastByRes(option.toastRes)
    }
}
