/*
 * Runs the action for an option chosen on a watermark element in the template editor. Panel
 * options open a sub-fragment through the fragment with an edit mode. Text options switch the
 * shared GraphicStateMachine to a handler built for this item's uuid. Copy and Delete change the
 * watermark track first and then record a history step.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat

suspend fun handleWatermarkCoat(option: CoatOption, fragment: TemplateFragment, item: CurvedTextCoat, viewModel: EditViewModel) {
    when (option) {
        is CoatOption.TimeAdjustOption -> {
            fragment.showCommonSubFragment(TemplateTimeAdjustFragment.newInstance(), EditViewModel.EditMode.PANEL_MIDDLE_ADJUST)
        }
        is CoatOption.TextStyleOption -> {
            // The three text options pass the same state value and differ only in the number given
            // to TextHandlerFactory, so the handler acts on this item alone.
            GraphicStateMachine.instance.changeState(34L, TextHandlerFactory.create(10, item.uuid))
        }
        is CoatOption.TextAlignCenterOption -> {
            GraphicStateMachine.instance.changeState(34L, TextHandlerFactory.create(15, item.uuid))
        }
        is CoatOption.TextAlignRightOption -> {
            GraphicStateMachine.instance.changeState(34L, TextHandlerFactory.create(0, item.uuid))
        }
        is CoatOption.WatermarkUcrOption -> {
            fragment.startWatermarkUCRActivity(item)
        }
        is CoatOption.Copy -> {
            viewModel.watermarkTrackViewModel.copyElement(item)
            // The history step is recorded after the copy, so it comes after the track change.
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }
        is CoatOption.Delete -> {
            viewModel.watermarkTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            // The selection is cleared last, after the item is detached and the step is recorded.
            viewModel.currentElement = null
        }
        is CoatOption.Animation -> {
            fragment.showCommonSubFragment(EditAnimationPagerFragment.newInstance(), EditViewModel.EditMode.PANEL_HIGH)
        }
        is CoatOption.PlaybackComponent -> {
            viewModel.previewViewModel.preview(viewModel.businessMode, item, fragment.viewLifecycleOwner)
        }
        else -> {}
    }
}
