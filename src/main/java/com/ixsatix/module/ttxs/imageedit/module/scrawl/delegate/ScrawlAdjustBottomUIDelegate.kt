/*
 * Shows the property bottom bar of the scrawl menu and wires up its two buttons. Confirm sets the
 * view model's mask flag and finishes the host fragment. Cancel undoes a step and then goes back.
 * Every fragment call is skipped unless the host is an ImageMarkBaseFragment.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.view.View

import androidx.fragment.app.Fragment

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding

class ScrawlAdjustBottomUIDelegate(
    fragment: Fragment?,
    viewModel: ScrawlPanelViewModel
) : PhotoUIViewBindingDelegate<FragmentScrawlNewMenuBinding, ScrawlPanelViewModel>(fragment, viewModel) {

    override fun onViewCreated() {
        super.onViewCreated()
        getBinding().propertyBottomBar.visibility = View.VISIBLE
        getBinding().propertyBottomBar.setOnConfirmListener {
            getViewModel().isMaskEnabled = true
            getImageFragment()?.finish()
        }
        getBinding().propertyBottomBar.setOnCancelListener {
            // 撤销后恢复原先选中的元素
            val element = getViewModel().getGDEditor()?.getSelectedElement()
            getImageFragment()?.stepsUndo()
            getImageFragment()?.onBackPressed()

            getViewModel().getGDEditor()?.setSelectedElement(element)

        }
    }

    /**
     * Returns null when the fragment is missing or of another type, which is why callers use safe
     * calls.
     */
    fun getImageFragment(): ImageMarkBaseFragment<*, *>? {
        val imageFragment = getTheFragment()
        if (imageFragment is ImageMarkBaseFragment<*, *>) {
            return imageFragment
        }
        return null
    }
}
