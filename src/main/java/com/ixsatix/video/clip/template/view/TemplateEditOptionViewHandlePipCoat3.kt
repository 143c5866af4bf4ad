/*
 * Adds the given element to the pip track and records the addition in history under the copy
 * label.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

suspend fun handlePipCoat3(viewModel: EditViewModel, item: ElementCoat){
    viewModel.pipTrackViewModel.addElement(item)
    viewModel.historyViewModel.update(R.string.video_clip_copy)
}
