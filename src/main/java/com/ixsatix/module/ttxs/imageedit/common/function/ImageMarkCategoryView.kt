/*
 * Links a horizontal category tab list to a ViewPager so that both show the same index. A tap
 * selects the tab and moves the pager, and a page change selects the tab and scrolls to it.
 * Selection is kept in the isSelected flags of the adapter's own beans, which select rewrites in
 * place. The tab index and the page index are the same number, while list rows are shifted by one
 * when the store header is shown.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean

/**
 * The category bar of a material panel: a tapped category shows its page in the panel's pager, and the page turned to
 * selects its category.
 */
class ImageMarkCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    fun interface OnStoreClickListener {
        fun onClick()
    }

    private val categoryAdapter = ImageMarkCategoryAdapter()
    private var viewPager: ViewPager? = null

    val categoryList: List<ImageMarkCategoryBean>
        get() = categoryAdapter.data

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryAdapter.setOnItemClickListener { _, _, position ->
            select(position)
            // Moving to a different page also fires the page listener added in setViewPager, which
            // selects the same tab again and scrolls to it.
            viewPager?.currentItem = position
        }
        adapter = categoryAdapter
    }

    fun setData(list: List<ImageMarkCategoryBean>?) {
        categoryAdapter.setNewData(list)
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager = pager
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
                // Example: with the header shown, page 2 is list row 3.
                scrollToPosition(position + categoryAdapter.getHeaderLayoutCount())
            }
        })
    }

    /** The tab of the pager's current page is the selected one. */
    fun initTabs() {
        val position = viewPager?.currentItem ?: return
        select(position)
        scrollToPosition(position + categoryAdapter.getHeaderLayoutCount())
    }

    fun setOnStoreClickListener(listener: OnStoreClickListener?) {
        categoryAdapter.onStoreClickListener = listener
    }

    /** No store entry before the categories. */
    fun hideHeader() {
        categoryAdapter.isHeaderHidden = true
    }

    private fun select(position: Int) {
        // Exactly one tab is selected when position is in range; an out-of-range position clears
        // every tab.
        categoryList.forEachIndexed { index, category -> category.isSelected = index == position }
        categoryAdapter.notifyDataSetChanged()
    }
}
