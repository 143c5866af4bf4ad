/*
 * Runs a crop from the template screen while a loading dialog is shown. The dialog goes on the top
 * activity, but only if it is a TemplateActivity or EditActivity that implements DialogCapability.
 * The crop view model supplies a file path, builds crop elements from the capability and the
 * fragment's fake view, and the fragment then starts cropping. The top activity is looked up again
 * before each dismissal, so the dialog is closed on whichever activity is on top at that moment.
 */
package com.ixsatix.video.clip.template.view

import androidx.fragment.app.FragmentActivity
import app.activity.TopActivityManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.capability.DialogCapability
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment

/** 处理裁切 */
suspend fun handleCrop(viewModel: EditViewModel, cropCapability: CropCapability, fragment: TemplateFragment) {
    (TopActivityManager.getTopActivity()?.takeIf { it is TemplateActivity || it is EditActivity } as? DialogCapability)
        ?.let { if (it is FragmentActivity) it.showLoadingDialog(R.string.loading, it) }
    with(viewModel.cropViewModel) {
        val filePath = genFakePath() ?: run {
            (TopActivityManager.getTopActivity()?.takeIf { it is TemplateActivity || it is EditActivity } as? DialogCapability)
                ?.dismissLoadingDialog()
            // This early return skips the final dismissal, so the dialog is dismissed just before
            // it.
            return
        }
        // If no crop elements come back, no crop starts, but the dialog is still dismissed below.
        genCropElements(cropCapability, fragment.getFakeView(), filePath)?.let {
            fragment.startCrop(it.first, it.second, filePath)
        }
    }
    /* 关闭进度框 */
    (TopActivityManager.getTopActivity()?.takeIf { it is TemplateActivity || it is EditActivity } as? DialogCapability)
        ?.dismissLoadingDialog()
}
