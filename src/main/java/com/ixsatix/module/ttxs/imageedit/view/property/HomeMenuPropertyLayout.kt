/*
 * Shows the home screen's first-level menu as a grid-like row whose column count follows the item
 * count, and records how much screen height lies below it. Each constructor registers a one-shot
 * global layout listener that writes that gap into the shared LayoutBounds.spaceBelow after the
 * first layout. setItemData passes the data to the parent and then resizes the
 * LinearGridLayoutManager. Few items that fit get one column each; otherwise there are six columns
 * plus a partly exposed seventh, with per-child width correction. Each call also replaces the
 * edge-spacing decoration.
 */
package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.LinearGridLayoutManager
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.imageedit.module.home.ui.LayoutBounds
import com.ixsatix.painter.editor.util.ViewLocationUtils

/**
 * 首页一级菜单属性布局，布局完成后记录其下方剩余的高度
 * */
class HomeMenuPropertyLayout : SimplePropertyLayout {

    constructor(context: Context) : super(context) {
        // The gap is the second screen-size value minus the view's bottom edge on screen. Example:
        // 2400 minus (top y 1900 + measured height 300 = 2200) gives spaceBelow 200.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means spaceBelow is written once per instance, on
                // the first layout pass, and is not rewritten on every later relayout.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val (_, y) = ViewLocationUtils.getLocationOnScreen(this@HomeMenuPropertyLayout)
                val bottom = y + measuredHeight
                LayoutBounds.spaceBelow = DensityUtil.getScreenSize()[1] - bottom
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same one-shot measurement as the single-argument constructor.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val (_, y) = ViewLocationUtils.getLocationOnScreen(this@HomeMenuPropertyLayout)
                val bottom = y + measuredHeight
                LayoutBounds.spaceBelow = DensityUtil.getScreenSize()[1] - bottom
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val (_, y) = ViewLocationUtils.getLocationOnScreen(this@HomeMenuPropertyLayout)
                val bottom = y + measuredHeight
                LayoutBounds.spaceBelow = DensityUtil.getScreenSize()[1] - bottom
            }
        })
    }

    /**
     * Starts with as many columns as items currently held, and setItemData adjusts the count when
     * the data changes.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearGridLayoutManager(context, recyclerViewOrientation, getItemData().size)
    }

    //首尾item的间距
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    override fun setItemData(data: List<MarkTabItem>) {
        super.setItemData(data)
        (mRecyclerView.layoutManager as? LinearGridLayoutManager)?.let { gridManager ->
            // item数量与列数不一致时重新设置列数
            if (data.size != gridManager.spanCount) {
                // Example at density 3: five items need 5 × 168 = 840 px, which fits a 1080 px
                // list, so the row gets five equal columns. Seven or more items, or a list whose
                // width is still 0 before layout, take the six-column branch.
                if (data.size < 7 && data.size * dpToPxInt(56) < mRecyclerView.width) {//7个以内且能完整展示
                    gridManager.spanCount = data.size
                    // 重置露出比例和宽度修正
                    gridManager.spanRatio = 0f
                    gridManager.setFixChildWidthListener(null)
                } else {
                    // Six full columns plus 0.7 of a seventh stay visible.
                    gridManager.spanCount = 6
                    gridManager.spanRatio = 0.7f
                    gridManager.setFixChildWidthListener(object : LinearGridLayoutManager.FixChildWidthListener {
                        override fun fixChildWidth(child: View) {
                            // extraSpanCount divides by one more span for children wider than
                            // 70dp, which narrows them, and by one fewer for children under 50dp,
                            // which widens them.
                            val isNormal = if (gridManager.spanRatio == 0f) 1 else 0
                            val extraSpanCount = when {
                                child.layoutParams.width > dpToPxInt(70) -> 1
                                child.layoutParams.width < dpToPxInt(50) -> -1
                                else -> 0
                            }

                            if (isNormal != 0) {
                                // Splits the manager width minus spacing evenly by the adjusted
                                // span count.
                                child.layoutParams.width = ((gridManager.width - gridManager.spacing) / (gridManager.spanCount + extraSpanCount))
                            } else {
                                // Example: width 1080, six spans, no extra span and ratio 0.7 give
                                // 1080 / 6.7 ≈ 161 px per child.
                                child.layoutParams.width = (width / (gridManager.spanCount + extraSpanCount + gridManager.spanRatio)).toInt()
                            }

                        }
                    })
                }
                // Relayout happens only when the span count changed; an equal count keeps the
                // previous ratio and listener.
                gridManager.requestLayout()
            }
        }

        // item数量大于5时为首尾item添加间距
        itemDecoration?.let {
            // The previous decoration is removed first so that repeated calls do not stack
            // offsets.
            mRecyclerView.removeItemDecoration(it)
        }
        // Reads the list stored by super.setItemData, so the more-than-five threshold applies to
        // what the parent kept.
        if (getItemData().size > 5) {
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    when (position) {
                        0 -> outRect.left = dpToPxInt(8)
                        // Only the first item gets an 8dp left inset and only the last gets an 8dp
                        // right inset; middle items get none.
                        state.itemCount - 1 -> outRect.right = dpToPxInt(8)
                    }
                }
            }
            mRecyclerView.addItemDecoration(itemDecoration!!)
        }
    }


}
