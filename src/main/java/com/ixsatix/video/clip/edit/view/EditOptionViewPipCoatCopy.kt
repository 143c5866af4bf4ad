/*
 * Copies a coat element onto the pip track by calling addElement rather than a copy call like the
 * main track uses, then records a history step with the copy label.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditOptionViewPipCoatCopy(
    private val viewModel: EditViewModel,
    private val item: ElementCoat
) {
    suspend fun run() {
        viewModel.pipTrackViewModel.addElement(item)
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }
}
