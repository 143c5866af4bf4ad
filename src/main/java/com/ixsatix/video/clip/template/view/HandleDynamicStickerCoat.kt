/*
 * Handles an option picked for a dynamic sticker coat. Copy and Delete change the sticker track
 * and each records one history step. PlaybackComponent previews the item, TimeAdjustOption opens
 * the time-adjust sub-panel, and Effect switches the graphic state machine to sticker handlers.
 * Any other option does nothing.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat

/** 处理其他贴片操作项 */
suspend fun handleDynamicStickerCoat(
    option: CoatOption,
    fragment: TemplateFragment,
    viewModel: EditViewModel,
    item: DynamicStickerCoat
) {
    when (option) {
        is CoatOption.Copy -> {
            viewModel.stickerTrackViewModel.copyElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }
        is CoatOption.Delete -> {
            viewModel.stickerTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            // Clearing the current element keeps the selection from pointing at the item that was
            // just detached.
            viewModel.currentElement = null
        }
        is CoatOption.PlaybackComponent -> {
            // The preview is tied to the fragment's view lifecycle owner rather than to the
            // fragment itself.
            viewModel.previewViewModel.preview(viewModel.businessMode, item, fragment.viewLifecycleOwner)
        }
        is CoatOption.TimeAdjustOption -> {
            fragment.showCommonSubFragment(TemplateTimeAdjustFragment.newInstance(),
                EditViewModel.EditMode.PANEL_MIDDLE_ADJUST)
        }
        is CoatOption.Effect -> {
            // The state id is passed as a fixed literal, together with a fresh set of sticker
            // handlers.
            GraphicStateMachine.instance.changeState(42L, StickerHandlers.create())
        }
        else -> {
        }
    }
}
