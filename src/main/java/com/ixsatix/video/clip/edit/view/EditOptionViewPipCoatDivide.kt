/*
 * Splits a coat element on the pip track. A history step is recorded only when divideElement
 * reports success. On failure the option's toast resource is shown instead.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditOptionViewPipCoatDivide(
    private val viewModel: EditViewModel,
    private val item: ElementCoat,
    private val option: CoatOption
) {
    suspend fun run() {
        // The option is read only for its toast text when the split fails.
        val succeed = viewModel.pipTrackViewModel.divideElement(item)
        if (succeed) {
            viewModel.historyViewModel.update(R.string.video_clip_media_division)
        } else {
            showToastByRes(option.toastRes)
        }
    }
}
