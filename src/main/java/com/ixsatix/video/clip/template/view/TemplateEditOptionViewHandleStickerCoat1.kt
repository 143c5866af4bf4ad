/*
 * Handles a coat option chosen for a sticker element. Animation and time adjustment open
 * sub-panels in the template fragment, and effect switches the graphic state machine with a new
 * sticker handler. Delete and copy change the sticker track and record history, and playback
 * previews the item. Any other option falls through and does nothing.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat

suspend fun handleStickerCoat1(
    option: CoatOption,
    fragment: TemplateFragment,
    viewModel: EditViewModel,
    item: StickerCoat
){
    when (option) {
        is CoatOption.Animation -> fragment.showCommonSubFragment(
            EditAnimationPagerFragment.newInstance(),
            EditViewModel.EditMode.PANEL_HIGH
        )
        is CoatOption.Effect -> GraphicStateMachine.instance.changeState(
            42L,
            StickerHandlers.create()
        )
        // 时间调节
        is CoatOption.TimeAdjustOption -> fragment.showCommonSubFragment(
            TemplateTimeAdjustFragment.newInstance(),
            EditViewModel.EditMode.PANEL_MIDDLE_ADJUST
        )
        // 删除
        is CoatOption.Delete -> {
            // Delete detaches the sticker, records history, then clears currentElement so the
            // removed sticker is no longer the current element.
            viewModel.stickerTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
        // 复制
        is CoatOption.Copy -> {
            // Copy leaves currentElement unchanged and records one copy entry.
            viewModel.stickerTrackViewModel.copyElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }
        // 预览
        is CoatOption.PlaybackComponent -> viewModel.previewViewModel.preview(viewModel.businessMode, item, fragment.viewLifecycleOwner)
        else -> {}
    }
}
