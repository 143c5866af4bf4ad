/*
 * Drives the filter menu's bottom area: a cancel/confirm bar that leaves the fragment, and a
 * delete-mode bar that removes checked recent resources. The view model's refreshing LiveData
 * works as the delete-mode flag. True shows the delete bar, and both the cancel and delete actions
 * set it back to false. Changes to the recent-resources LiveData re-check whether the delete
 * button is enabled. Deletion trims that same list in place and then publishes it again.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import android.util.TypedValue
import androidx.core.view.isGone
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkRecentDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkDeleteModeBar
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import app.common.toast.ToastUtils

class ImageFilterBottomBarDelegate(
    private val fragment: ImageFilterMenuFragment,
    viewModel: ImageFilterViewModel,
) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {

    override fun onViewCreated() {
        super.onViewCreated()
        setupDeleteModeBar()
        setupBottomBar()
        registerObservers()
    }

    /**
     * Removes the checked, deletable items from the given list in place and passes them to the
     * recent-data manager. It returns true only if at least one item was removed. When the network
     * is unavailable it returns false before touching the list.
     */
    fun deleteCheckedResources(recentResourceList: MutableList<ImageMarkResourceBean>): Boolean {
        if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            ToastUtils.show(R.string.mark_no_network)
            return false
        }
        val removedResources = mutableListOf<ImageMarkResourceBean>()

        val iterator = recentResourceList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Because && binds tighter than ||, an item stays if it is a DAM item without a
            // positive damId, a recent item without a positive recentId, or not checked. For
            // example, with checked DAM items of id 5 and id 0 plus one unchecked item, only id 5
            // is removed.
            if (item.isDam && item.damId <= 0 || item.isRecent && item.recentId <= 0 || !item.isDeleteChecked) {
                continue
            }
            removedResources.add(item)
            // Removing through the iterator keeps the loop from throwing
            // ConcurrentModificationException.
            iterator.remove()
        }

        // This is reached when nothing was checked or every checked item lacked a valid id, so the
        // list is left unchanged.
        if (removedResources.isEmpty()) {
            ToastUtils.show(R.string.mark_delete_resource_failed)
            return false
        }

        ImageMarkRecentDataManager.deleteRecentResources("filter", removedResources, false)
        return true
    }

    private fun setupBottomBar() {
        binding.bottomBar.setLeftIcon(R.drawable.photo_edit_ic_cancel)
        binding.bottomBar.setRightIcon(R.drawable.photo_edit_ic_confirm)
        binding.bottomBar.leftTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        binding.bottomBar.rightTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

        // Only the icons act here: cancel goes back, and confirm finishes and saves history. Both
        // tab callbacks are no-ops.
        binding.bottomBar.setOnElementMenuListener(object : ElementBottomMenuView.OnElementMenuListener2 {
            override fun onLeftTabClick() {}
            override fun onRightTabClick() {}
            override fun onLeftIconClick() {
                fragment.onBackPressed()
            }
            override fun onRightIconClick() {
                fragment.finishAndSaveHistory()
            }
        })

        binding.bottomBar.leftButton.isGone = true
        binding.bottomBar.rightTabTextView.paint.isFakeBoldText = true
        binding.bottomBar.selectRightTab()
    }

    private fun setupDeleteModeBar() {
        binding.imageFilterDeleteModeBar.setOnStatusChangeListener(object : ImageMarkDeleteModeBar.OnStatusChangeListener {
            override fun onClickCancel() {
                viewModel.getRefreshingLiveData().value = false
            }

            override fun onDeleteClick() {
                val resourceList = viewModel.getRecentResourcesLiveData().value
                // The list was changed in place, so it is assigned back to the same LiveData to
                // notify observers. A list that is now empty is published as null.
                if (resourceList != null && deleteCheckedResources(resourceList)) {
                    viewModel.getRecentResourcesLiveData().value = resourceList.ifEmpty { null }
                }
                // Delete mode ends whether or not anything was deleted.
                viewModel.getRefreshingLiveData().value = false
            }
        })
    }

    private fun onDeleteModeChanged(isDeleteMode: Boolean) {
        if (isDeleteMode) {
            binding.imageFilterDeleteModeBar.showWithAnimation()
            // The state is recomputed on entry because updateDeleteButtonState ignores resource
            // updates that arrive outside delete mode.
            updateDeleteButtonState()
        } else {
            binding.imageFilterDeleteModeBar.hideWithAnimation()
        }
    }

    private fun registerObservers() {
        // The fragment is the lifecycle owner, so these callbacks stop when it is destroyed.
        viewModel.getRecentResourcesLiveData().observe(fragment) {
            updateDeleteButtonState()
        }
        viewModel.getRefreshingLiveData().observe(fragment) {
            onDeleteModeChanged(it)
        }
    }

    /**
     * Enables the delete button exactly when the view model reports non-empty checked resources.
     * It does nothing outside delete mode.
     */
    private fun updateDeleteButtonState() {
        if (!viewModel.isRefreshing()) {
            return
        }
        val checkedResources = viewModel.getCheckedResources()
        if (checkedResources.isNullOrEmpty()) {
            binding.imageFilterDeleteModeBar.setDeleteButtonEnable(false)
        } else {
            binding.imageFilterDeleteModeBar.setDeleteButtonEnable(true)
        }
    }
}
