package com.ixsatix.module.ttxs.imageedit.view.property.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 实现等宽等高排列
 *
 */
class LinearGridLayoutManager : LinearLayoutManager {
    var spanCount = 0
    var spacing = 0
    var spanRatio = 0f
    private var fixChildWidthListener: FixChildWidthListener? = null

    constructor(context: Context, orientation: Int, spanCount: Int) : this(context, orientation, false, spanCount)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean, spanCount: Int) : super(
        context, orientation, reverseLayout
    ) {
        this.spanCount = spanCount
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val properties: RecyclerView.LayoutManager.Properties =
            RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes)
        this.spanCount = properties.spanCount
    }

    /**
     * 设置水平排列时修正子元素宽度的监听器
     */
    fun setFixChildWidthListener(listener: FixChildWidthListener?) {
        fixChildWidthListener = listener
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        // With spanCount 0 the child keeps its own size, and this also avoids dividing by zero.
        if (spanCount > 0) {
            if (spanRatio != 0f) {
                if (orientation == RecyclerView.VERTICAL) {
                    // spanRatio adds a fractional slot. For example, height 1000, spanCount 4 and
                    // spanRatio 0.5 give 1000 / 4.5 = 222 per item.
                    child.layoutParams.height = (height / (spanCount + spanRatio)).toInt()
                } else {
                    child.layoutParams.width = (width / (spanCount + spanRatio)).toInt()
                    if (fixChildWidthListener != null) {
                        // The listener can adjust the width after it is set and before the child
                        // is measured.
                        fixChildWidthListener!!.fixChildWidth(child)
                    }
                }
            } else {
                if (orientation == RecyclerView.VERTICAL) {
                    // spacing is taken off once in total. For example, (1000 - 40) / 3 = 320 per
                    // item.
                    child.layoutParams.height = (height - spacing) / spanCount
                } else {
                    child.layoutParams.width = (width - spacing) / spanCount
                    if (fixChildWidthListener != null) {
                        fixChildWidthListener!!.fixChildWidth(child)
                    }
                }
            }
        }
        // Sizes are written into layoutParams before super measures, so they take effect in this
        // pass.
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any exception from the base layout pass is printed and swallowed instead of propagated.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        try {
            super.onScrollStateChanged(state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface FixChildWidthListener {
        fun fixChildWidth(view: View)
    }
}
