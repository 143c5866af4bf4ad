package com.ixsatix.video.clip.edit.view

import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat

/**
 * A watermark's options in the clip editor. Its style opens the watermark editor (state 34) on it, on the tab that a
 * selection on the preview opens (0 for a custom watermark, else 10). Other options do nothing.
 */
suspend fun handleWatermarkCoatTask(option: CoatOption, viewModel: EditViewModel, item: CurvedTextCoat, activity: EditActivity) {
    when (option) {
        is CoatOption.TextStyleOption -> {
            val index = if ((item.element as WatermarkElementModel).isCustom) 0 else 10
            GraphicStateMachine.instance.changeState(34L, TextHandlerFactory.create(index, item.uuid))
        }
        is CoatOption.Animation -> {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        }
        is CoatOption.Copy -> {
            viewModel.watermarkTrackViewModel.copyElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }
        is CoatOption.Delete -> {
            viewModel.watermarkTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            // The selection is cleared once the watermark is off its track.
            viewModel.currentElement = null
        }
        else -> {}
    }
}
