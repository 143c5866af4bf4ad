/*
 * Binds the filter panel's horizontal category row to the view model. The adapter is built from
 * the view model. Each emission of the categories live data replaces the row's list. Each emitted
 * selected index is marked in the adapter and then centred in the row. Both observers use the
 * fragment as their lifecycle owner.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.picture.filter.adapter.ImageFilterCategoryAdapter
import com.ixsatix.module.ttxs.imageedit.util.RecyclerViewUtil
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding

/**
 * The filter categories bar: shows the view model's categories and follows its selected index
 * (a tap on a category sets that index through the adapter).
 */
class ImageFilterCategoryDelegate(
    private val fragment: ImageFilterMenuFragment,
    viewModel: ImageFilterViewModel,
) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {

    /**
     * Lazy, so the adapter is created on first use, when onViewCreated assigns it to the row.
     */
    private val categoryAdapter by lazy { ImageFilterCategoryAdapter(viewModel) }

    override fun onViewCreated() {
        super.onViewCreated()
        binding.rvCategory.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCategory.adapter = categoryAdapter
        viewModel.getCategoriesLiveData().observe(fragment) { categoryAdapter.setNewData(it) }
        // A new observer also receives the index already held, so the saved selection is marked
        // and centred as soon as the view is created.
        viewModel.getSelectedCategoryIndexLiveData().observe(fragment) { index ->
            categoryAdapter.selectCategory(index)
            RecyclerViewUtil.scrollToCenter(binding.rvCategory, index)
        }
    }
}
