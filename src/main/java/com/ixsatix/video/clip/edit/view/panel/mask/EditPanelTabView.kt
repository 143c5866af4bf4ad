/*
 * Shows a horizontal strip of CmsTab names and keeps it in step with a ViewPager in both
 * directions. Tapping a tab title moves the pager. The pager's page-selected callback moves the
 * isSelected flag to the new tab, redraws the old and new rows, and scrolls the strip. The adapter
 * works directly on the public items list, so setItems refills that list in place. The nested
 * layout manager swaps in a smooth scroller that centres the target tab instead of just bringing
 * it into view.
 */
package com.ixsatix.video.clip.edit.view.panel.mask

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.CmsTab

class EditPanelTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * The adapter is built on this exact instance, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    val items: MutableList<TabModel> = arrayListOf()
    var viewPager: ViewPager? = null
        set(value) {
            // Selection is driven only from here, so a swipe and a tab tap both end up in
            // updateSelection.
            value?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(mode: Int) = Unit
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                override fun onPageSelected(position: Int) {
                    updateSelection(position)
                }
            })
            field = value
        }

    private val adapter = object : BaseQuickAdapter<TabModel, BaseViewHolder>(
            R.layout.item_edit_panel_tab,
            items
    ) {
        override fun convert(helper: BaseViewHolder, item: TabModel) {
            val id = R.id.titleView
            helper.setText(id, item.model.name)
            val view = helper.getView<TextView>(id)
            view.isSelected = item.isSelected
            // Only the title view reports clicks, so taps arrive through the item-child click
            // listener set in init, not an item click listener.
            helper.addOnClickListener(id)
        }
    }

    init {
        isClickable = true
        layoutManager = CenterLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        itemAnimator = null
        setAdapter(this.adapter)
        this.adapter.setOnItemChildClickListener { adapter, view, position ->
            onTabItemClick(adapter, view, position)
        }
    }

    fun getTabAdapter() = adapter

    fun setItems(value: List<TabModel>) {
        items.clear()
        items.addAll(value)
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears every selected flag and remembers the last index that had one, then flags the new
     * position. Example: four tabs, tab 1 selected, page 3 chosen: tab 1 is cleared, tab 3 is set,
     * and rows 1 and 3 are redrawn. A position past the end matches nothing through getOrNull, so
     * no tab ends up selected.
     */
    private fun updateSelection(position: Int) {
        var selectedPosition = -1
        adapter.data.forEachIndexed { index, _ ->
            val model = adapter.data.getOrNull(index)
            if (model?.isSelected == true) {
                selectedPosition = index
                model.isSelected = false
            }
        }
        adapter.data.getOrNull(position)?.isSelected = true
        adapter.notifyItemChanged(selectedPosition)
        adapter.notifyItemChanged(position)
        smoothScrollToPosition(position)
    }

    /**
     * Only moves the pager; the selection flags change later, when onPageSelected calls
     * updateSelection.
     */
    private fun onTabItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        viewPager?.setCurrentItem(position, true)
        smoothScrollToPosition(position)
    }

    data class TabModel(
            var isSelected: Boolean,
            val model: CmsTab
    )

    class CenterLinearLayoutManager
    /**
     * 构造函数 CenterLinearLayoutManager
     *
     * @param context       Context
     * @param orientation   传入线性布局的方向
     */
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

        // Called through RecyclerView.smoothScrollToPosition, so every scroll of this strip uses
        // the centring scroller.
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        private class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

            /**
             * Returns the distance that moves the view's centre onto the box's centre. Example:
             * box 0..400 and view 300..400 give 200 - 350 = -150, which shifts the view to
             * 150..250, centred at 200.
             */
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                //滚动位置的中点 - 需要滚动到指定位置控件的中点 = 需要滚动的距离
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }
        }
    }
}
