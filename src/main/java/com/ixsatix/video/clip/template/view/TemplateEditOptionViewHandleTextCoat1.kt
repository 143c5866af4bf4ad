/*
 * Handles a coat option chosen for a text element. Style and both alignment options switch the
 * graphic state machine to state 18 with a factory handler tied to the item's uuid. Shape switches
 * to state 10 with a provider handler. Animation and time adjustment open sub-panels, copy and
 * delete change the text track and record history, and playback previews the item. Any other
 * option falls through and does nothing.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerProvider
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2

suspend fun handleTextCoat1(
    option: CoatOption,
    fragment: TemplateFragment,
    item: TextCoat2,
    viewModel: EditViewModel
){
    // Style, left-align and right-align differ only in the first argument to
    // TextHandlerFactory.create: 0, 1 and 2, each paired with the item's uuid.
    when (option) {
        is CoatOption.Animation -> fragment.showCommonSubFragment(
            EditAnimationPagerFragment.newInstance(),
            EditViewModel.EditMode.PANEL_HIGH
        )
        // 预览
        is CoatOption.PlaybackComponent -> {
            // Passes the business mode and the fragment's view lifecycle owner along with the text
            // item.
            viewModel.previewViewModel.preview(viewModel.businessMode, item, fragment.viewLifecycleOwner)
        }
        is CoatOption.TextStyleOption -> GraphicStateMachine.instance.changeState(
            18L,
            TextHandlerFactory.create(0, item.uuid)
        )
        is CoatOption.TextAlignLeftOption -> GraphicStateMachine.instance.changeState(
            18L,
            TextHandlerFactory.create(1, item.uuid)
        )
        is CoatOption.TextAlignRightOption -> GraphicStateMachine.instance.changeState(
            18L,
            TextHandlerFactory.create(2, item.uuid)
        )
        is CoatOption.TextShapeOption -> GraphicStateMachine.instance.changeState(10L, TextHandlerProvider.create())
        // 复制
        is CoatOption.Copy -> {
            // Text copies go through copyTrackElement rather than copyElement, then record one
            // copy entry.
            viewModel.textTrackViewModel.copyTrackElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }
        // 删除
        is CoatOption.Delete -> {
            // Detaches, records history, then clears currentElement, the same order as sticker
            // deletion.
            viewModel.textTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
        is CoatOption.TimeAdjustOption -> fragment.showCommonSubFragment(
            TemplateTimeAdjustFragment.newInstance(),
            EditViewModel.EditMode.PANEL_MIDDLE_ADJUST
        )
        else -> {}
    }
}
