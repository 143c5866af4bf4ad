/*
 * Runs the crop flow under a loading dialog: it gets a new output path, builds crop elements
 * against the activity's fake render view, then launches the crop screen.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * 裁剪
 * */
suspend fun handleCrop(activity: EditActivity, viewModel: EditViewModel, cropCapability: CropCapability) {
    activity.showLoadingDialog(activity = activity)

    // Without a path, the dialog is dismissed before returning early; a null result below simply
    // skips the launch.
    val newVideo = viewModel.cropViewModel.genFakePath() ?: run {
        activity.dismissLoadingDialog()
        return
    }

    val result = viewModel.cropViewModel.genCropElements(cropCapability, activity.binding.fakeRenderView, newVideo)

    if (result != null) {
        activity.launchCrop(result.first, result.second, newVideo)
    }

    activity.dismissLoadingDialog()
}
