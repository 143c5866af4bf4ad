/*
 * Builds the font picker, a horizontal row of type titles above a ViewPager2 of font list pages,
 * and keeps the two in step in both directions. initTextFonts fetches the filtered font lists,
 * creates one TextFontListFragment per usable group, and wires up the adapters and the page
 * callback. Every page shares selectCallback, so choosing a font on one page stores it in
 * selectedFont and asks every page to refresh against it. The loading flag stops a second load
 * from starting while one is pending. Subclasses supply the three views.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.ixsatix.foundations.framework.lifecycle.delegate.UIViewBindingDelegate
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.text.TextFontListFragment
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontAdapterHelper
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontTypeAdapter
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontViewPagerAdapter
import com.ixsatix.module.ttxs.photoedit.R

abstract class BaseTextFontDelegate<VB : ViewBinding>(
    val fragment: Fragment,
    viewModel: FontViewModel
) : UIViewBindingDelegate<VB, BaseTextFontDelegate.FontViewModel>(fragment, viewModel) {
    private var typeAdapter: TextFontTypeAdapter? = null
    private var viewPagerAdapter: TextFontViewPagerAdapter? = null
    private var selectedFont: FontResource? = null

    /**
     * Set when a load starts and cleared in the filter callback, so calls that overlap a pending
     * load are dropped rather than queued.
     */
    private var loading: Boolean = false
    /**
     * Pages in tab order, rebuilt on each load; every entry comes from createListFragment, which
     * the cast in onFontSelected relies on.
     */
    private var fragments = mutableListOf<Fragment>()

    private val selectCallback: FontSelectionCallback = object : FontSelectionCallback {
        override fun getCurrentFont(): FontResource? = selectedFont

        override fun onFontSelected(font: FontResource) {
            selectedFont = font
            fragments.forEach {
                val fontListFragment = it as TextFontListFragment
                fontListFragment.refreshAdapterData(font)
            }
        }

    }

    private fun createListFragment(typeId: Int): TextFontListFragment {
        // Each page gets its type id plus the shared view model and the shared selection callback.
        return TextFontListFragment.newInstance(typeId, getViewModel(), selectCallback)
    }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        // Swiping the pager scrolls the title row to the matching title and highlights it; the
        // title click listener below drives the opposite direction.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            getTypeRecycler().smoothScrollToPosition(position)
            typeAdapter?.selectPosition(position)
            // Refresh the first page's font list when it is shown
            if (position == 0) {
                (fragments.getOrNull(0) as? TextFontListFragment)?.whetherRefreshFontList()
            }
        }
    }

    /**
     * Hides both the title row and the placeholder view; the pager itself stays visible.
     */
    private fun hidePanels() {
        getTypeRecycler().visibility = View.GONE
        getPlaceholderView().visibility = View.GONE
    }

    fun getSelectedFont() = selectedFont

    abstract fun getTypeRecycler(): RecyclerView

    abstract fun getViewPager(): ViewPager2

    abstract fun getPlaceholderView(): View

    /**
     * Ignored while the fragment is not added or a load is running. loading is cleared when the
     * callback ends, including when it returns early.
     */
    fun initTextFonts() {
        if (!fragment.isAdded) return
        if (loading) return
        loading = true
        // Clearing the selection first means pages from this load start with no current font
        // unless setSelectedFont runs.
        selectedFont = null
        val tabTitles = mutableListOf<String>()
        TextFontAdapterHelper.getTextFontListWithFilter { all, chinese, english, vip ->
            if (!fragment.isAdded || fragment.isDetached) {
                loading = false
                return@getTextFontListWithFilter
            }
            fragments.clear()
            tabTitles.clear()
            // The all group only needs to be non-null, while the others must also be non-empty.
            // Type ids 0 to 3 follow this order, so a missing group leaves a gap in the ids but
            // not in the tab positions.
            if (all != null) {
                tabTitles.add(fragment.resources.getString(R.string.font_type_all))
                fragments.add(createListFragment(0))
            }
            if (chinese != null && chinese.size > 0) {
                tabTitles.add(fragment.resources.getString(R.string.font_type_chinese))
                fragments.add(createListFragment(1))
            }
            if (english != null && english.size > 0) {
                tabTitles.add(fragment.resources.getString(R.string.font_type_english))
                fragments.add(createListFragment(2))
            }
            if (vip != null && vip.size > 0) {
                tabTitles.add(fragment.resources.getString(R.string.font_type_vip))
                fragments.add(createListFragment(3))
            }
            // With a single tab there is nothing to choose between, so the row is hidden.
            if (tabTitles.size == 1) {
                hidePanels()
            } else if (tabTitles.size == 2 && all != null) {
                // With two tabs, all and the other group hold the same fonts when their sizes
                // match and that group contains every font of all. For example, all = [A, B] and
                // chinese = [B, A] have equal sizes, and chinese contains both, so need is true.
                val need = if (
                    (chinese != null && all.size == chinese.size) ||
                    (english != null && all.size == english.size) ||
                    (vip != null && all.size == vip.size)
                ) {
                    chinese != null && chinese.containsAll(all) || english != null && english.containsAll(
                        all
                    ) || vip != null && vip.containsAll(
                        all
                    )
                } else {
                    false
                }
                if (need) {
                    // Only the second page is dropped from fragments; the title row is hidden
                    // rather than trimmed.
                    fragments.removeAt(1)
                    hidePanels()
                }
            }
            viewPagerAdapter = TextFontViewPagerAdapter(fragment, fragments)
            getViewPager().adapter = viewPagerAdapter
            // Unregistering first keeps repeated loads from stacking the same callback on the
            // pager.
            getViewPager().unregisterOnPageChangeCallback(pageCallback)
            getViewPager().registerOnPageChangeCallback(pageCallback)

            getTypeRecycler().layoutManager =
                LinearLayoutManager(theActivity, LinearLayoutManager.HORIZONTAL, false)
            typeAdapter = TextFontTypeAdapter()
            typeAdapter?.apply {
                bindToRecyclerView(getTypeRecycler())
                replaceData(tabTitles)
                selectPosition(0)
                // Tapping a title moves the pager with animation, highlights the title and reports
                // the position to textFontAnalytic.
                setOnItemClickListener { _, _, position ->
                    getViewPager().setCurrentItem(position, true)
                    this.selectPosition(position)
                    getViewModel().textFontAnalytic(position)
                }
            }

            // Reached only when the pages were built; the early return above clears the flag on
            // its own.
            loading = false
        }
    }

    fun reloadCurrentPage() {
        // Sets the pager to the page it is already on, with smooth scrolling requested.
        getViewPager().setCurrentItem(getViewPager().currentItem, true)
    }

    fun setSelectedFont(selectedFont: FontResource?) {
        this.selectedFont = selectedFont
    }

    interface FontViewModel {
        fun getCurrentUseFontName(): String?
        fun getUsedFontNames(): List<String?>
        fun textFontAnalytic(position: Int)
    }

    /**
     * Implemented once in this class and shared by every page, so pages read and change the
     * selection only through it.
     */
    interface FontSelectionCallback {
        fun onFontSelected(font: FontResource)
        fun getCurrentFont(): FontResource?
    }
}
