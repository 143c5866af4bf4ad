package com.ixsatix.module.ttxs.imageedit.common.function

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import markloading.MarkLoadingChecker

/**
 * The material pages of a tool panel: one page (ImageMarkResourceFragment, shown by the panel's ImageMarkResourceViewPager) per
 * category, each with its list adapter. A material tapped on a page is loaded through the data core and handed to the panel's
 * listener; the one asked for last is the panel's loading resource, and a late answer for another one is dropped by the panel.
 */
open class ImageMarkPagerAdapter(
    private val fragment: Fragment,
    private val fragmentManager: FragmentManager?,
    viewPager: ImageMarkResourceViewPager?,
    categories: List<ImageMarkCategoryBean>?,
    private val listener: ImageMarkResourceActions.ResourceActionListener
) {

    private val categoryList: List<ImageMarkCategoryBean> = categories.orEmpty()
    private var loadingResource: ImageMarkResourceBean? = null

    fun getCount(): Int = categoryList.size

    fun getCategory(position: Int): ImageMarkCategoryBean = categoryList[position]

    fun getFragmentManager(): FragmentManager = fragmentManager ?: fragment.childFragmentManager

    /** The function type of the panel's materials (the categories'). */
    fun getElementKind(): String? = categoryList.firstOrNull()?.functionType

    /** The page of the selected category (the first when none is). */
    fun getSelectedPosition(): Int = categoryList.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    /** The panel's name in its reports (its materials' function type unless the panel names itself). */
    open fun getTypeName(): String? = getElementKind()

    /** The layout of a page's material grid. */
    fun getLayoutManager(position: Int): RecyclerView.LayoutManager = createLayoutManager(SPAN_COUNT)

    protected open fun createLayoutManager(number: Int): RecyclerView.LayoutManager = GridLayoutManager(fragment.requireContext(), number)

    /** Decorations a page's list gets besides its items' own spacing (none for the material grid). */
    open fun getItemDecorations(): List<RecyclerView.ItemDecoration>? = null

    fun createAdapter(page: Fragment, position: Int): ImageMarkResourceAdapter {
        val category = getCategory(position)
        return bind(ImageMarkResourceAdapter(page, category.list, category.isMaskBackground, getElementKind()))
    }

    /** The page's list of the user's stored materials. */
    fun createStorageAdapter(
        page: Fragment, category: ImageMarkCategoryBean, list: List<ImageMarkResourceBean>?, showBackground: Boolean
    ): ImageMarkResourceAdapter = bind(ImageMarkResourceAdapter(page, list, showBackground, category.functionType))

    private fun bind(adapter: ImageMarkResourceAdapter): ImageMarkResourceAdapter {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                listener.onItemClick(it)
                loadResource(it)
            }
        }
        return adapter
    }

    /** Loads a tapped material for the panel; it becomes the loading resource. */
    fun loadResource(resource: ImageMarkResourceBean) {
        setLoadingResource(resource)
        MarkLoadingChecker.getInstance().startLoading(resource)
        ImageMarkDataManager.getInstance().loadResourceDetail(fragment.activity, resource, listener)
    }

    fun setLoadingResource(resource: ImageMarkResourceBean?) {
        loadingResource = resource
    }

    /** The resource is the one the panel asked for last (an answer for another one is stale). */
    fun isLoadingResource(resource: ImageMarkResourceBean?): Boolean {
        val current = loadingResource ?: return false
        return resource != null && current.isTheSame(resource)
    }

    companion object {
        /** Materials a row of a page holds. */
        private const val SPAN_COUNT = 4
    }
}
