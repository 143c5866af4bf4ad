/*
 * Opens the image editor's mosaic help page when the help entrance in the mosaic menu binding is
 * tapped. The click goes through showHelp to the companion's openMosaicPage, which hands the
 * context and the "mosaic" key to PhotoEditorFlutterRouter. Because openMosaicPage is static,
 * callers can also open this page without a delegate instance.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic.delegate

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.router.PhotoEditorFlutterRouter
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMosaicMenuBinding

class MosaicHelpDelegate(fragment: Fragment, viewModel: MosaicViewModel) : PhotoUIViewBindingDelegate<FragmentMosaicMenuBinding, MosaicViewModel>(fragment, viewModel) {

    private fun showHelp(v: View) {
        openMosaicPage(theActivity)
    }

    override fun initView() {
        super.initView()

        // The clicked view is passed to showHelp, which does not use it and opens the page from
        // theActivity.
        binding.helpEntrance.setOnClickListener { showHelp(it) }

    }

    companion object {
        @JvmStatic
        fun openMosaicPage(context: Context) {
            PhotoEditorFlutterRouter.openImageEditorHelpPage(context, "mosaic")
        }
    }
}
