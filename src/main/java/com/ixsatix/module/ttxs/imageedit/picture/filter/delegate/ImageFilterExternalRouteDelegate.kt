/*
 * On every scroll signal from the view model, applies a pending external resource id. It reselects
 * the current category and posts a simple resource that pairs the stored id with that category's
 * id. The stored id is then cleared in ImageMarkUtil, so later signals no longer carry the same
 * id.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.picture.filter.bean.SimpleResourceBean
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkUtil
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding

class ImageFilterExternalRouteDelegate(
    private val fragment: ImageFilterMenuFragment,
    viewModel: ImageFilterViewModel,
) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {

    override fun onViewCreated() {
        super.onViewCreated()
        observeRouteEvents()
    }

    private fun applyExternalRoute() {
        // If there is no selected category or it has no id, this returns early and leaves the
        // stored external id in place for a later signal.
        val categoryBean = viewModel.getSelectedCategory() ?: return
        val categoryId = categoryBean.id ?: return
        viewModel.selectCategoryById(categoryId)

        val resourceId = ImageMarkUtil.getExternalResourceId()
        viewModel.postSimpleResource(SimpleResourceBean(resourceId, categoryId))

        ImageMarkUtil.setExternalResourceId(null)
    }

    private fun observeRouteEvents() {
        viewModel.getScrollSignalLiveData().observe(fragment) {
            applyExternalRoute()
        }
    }
}
