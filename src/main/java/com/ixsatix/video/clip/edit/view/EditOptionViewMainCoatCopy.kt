/*
 * Copies a coat element on the main track through its copy call, then records a history step
 * labelled with the copy string.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditOptionViewMainCoatCopy(
    private val viewModel: EditViewModel,
    private val item: ElementCoat
) {
    suspend fun run() {
        viewModel.mainTrackViewModel.copy(item)
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }
}
