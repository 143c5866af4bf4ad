/*
 * Applies a chosen option to a dynamic sticker coat through the sticker track view model. Copy,
 * delete and a successful split each record a history entry. Animation and any other option do
 * nothing.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat

suspend fun handleDynamicStickerCoatSuspend(
    viewModel: EditViewModel,
    item: DynamicStickerCoat,
    option: CoatOption
) {
    when (option) {
        is CoatOption.Copy -> {
            viewModel.stickerTrackViewModel.copyElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }

        is CoatOption.Delete -> {
            viewModel.stickerTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            // Deselects the coat once it is detached, so the view model no longer points at it.
            viewModel.currentElement = null
        }

        is CoatOption.Split -> {
            // A failed split records no history and shows the option's toast instead.
            if (viewModel.stickerTrackViewModel.divideElement(item)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        }

        is CoatOption.Animation -> {
            // No action for stickers here.
        }

        else -> {}
    }
}
