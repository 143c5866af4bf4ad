/*
 * Shows or dismisses the delete-mode guide each time the view model's edit-mode flag emits. The
 * guide is shown only in edit mode when common resources exist.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkDeleteModeGuideManager
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding

class ImageFilterGuideDelegate(
    private val fragment: ImageFilterMenuFragment,
    viewModel: ImageFilterViewModel,
) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {

    // 删除模式引导管理，无 Activity 时为 null
    private val guideManager: ImageMarkDeleteModeGuideManager? by lazy {
        // Created on first use. Lazy keeps the result, so a null from a missing activity stays
        // null for this delegate and makes show and dismiss no-ops.
        theActivity?.run { ImageMarkDeleteModeGuideManager(this) }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        observeGuideState()
    }

    private fun observeGuideState() {
        viewModel.getEditModeLiveData().observe(fragment) {
            updateGuideVisibility(it)
        }
    }

    private fun showGuide() {
        guideManager?.show()
    }

    private fun hideGuide() {
        guideManager?.dismiss()
    }

    private fun updateGuideVisibility(isEditMode: Boolean) {
        // Common resources are checked only when edit mode emits, so a change to them alone
        // neither shows nor hides the guide.
        if (isEditMode && !(viewModel.getCommonResources().isNullOrEmpty())) {
            showGuide()
        } else {
            hideGuide()
        }
    }
}
