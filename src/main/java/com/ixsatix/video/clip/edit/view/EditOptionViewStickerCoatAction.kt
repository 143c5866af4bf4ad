/*
 * Applies a coat option chosen for a sticker element, a StaticCoat imported under the StickerCoat
 * alias. Split, copy and delete change the sticker track and record a labelled history step.
 * Animation only opens a panel, and every other option does nothing.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat

class EditOptionViewStickerCoatAction(
    private val option: CoatOption,
    private val viewModel: EditViewModel,
    private val item: StickerCoat,
    private val activity: EditActivity,
) {
    suspend fun run() {
        when (option) {
            is CoatOption.Split -> {
                // A failed split shows the option's toast and records no history step, so no step
                // is added for a change that did not happen.
                val succeed = viewModel.stickerTrackViewModel.divideElement(item)
                if (succeed) {
                    viewModel.historyViewModel.update(R.string.video_clip_media_division)
                } else {
                    showToastByRes(option.toastRes)
                }
            }

            is CoatOption.Animation -> {
                // The animation pager is opened without the item, and no history step is recorded.
                activity.showFragment(EditAnimationPagerFragment.newInstance())
            }

            is CoatOption.Copy -> {
                viewModel.stickerTrackViewModel.copyElement(item)
                viewModel.historyViewModel.update(R.string.video_clip_copy)
            }

            is CoatOption.Delete -> {
                viewModel.stickerTrackViewModel.detachItem(item)
                viewModel.historyViewModel.update(R.string.video_clip_delete)
                // The selection is cleared after the history update because the detached sticker
                // is no longer on the track.
                viewModel.currentElement = null
            }

            else -> {}
        }
    }
}
