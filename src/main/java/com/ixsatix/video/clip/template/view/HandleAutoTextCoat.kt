/*
 * Handles an option chosen for an auto text coat. Only Delete acts: it detaches the item from the
 * auto-text track, records a delete history step and clears the current element. Every other
 * option is ignored.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat as AutoTextCoat

/** 处理自动文字选项 */
suspend fun handleAutoTextCoat(option: CoatOption, viewModel: EditViewModel, item: AutoTextCoat) {
    when (option) {
        is CoatOption.Delete -> {
            viewModel.autoTextTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
        else -> {
        }
    }
}
