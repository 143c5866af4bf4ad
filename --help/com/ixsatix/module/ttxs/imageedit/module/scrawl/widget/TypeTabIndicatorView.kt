package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsatix.module.ttxs.photoedit.R

class TypeTabIndicatorView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private var itemContainer: LinearLayout? = null
    private var callback: OnTabClickListener? = null
    interface OnTabClickListener {
        fun onItemClick(position: Int, title: String?)
    }

    /**
     * The callback runs before the highlight moves, so it still sees the old selection.
     */
    private fun onTabClicked(position: Int, titles: Array<String>, view: View?) {
        if (callback != null) {
            callback!!.onItemClick(position, titles[position])
        }
        setTextItemSelected(position)
    }

    fun setTitles(titles: Array<String>) {
        // Clears any earlier tabs, so calling this again replaces the titles instead of appending.
        // Each click handler captures its own index.
        removeAllViews()
        itemContainer = LinearLayout(context)
        itemContainer?.orientation
        addView(itemContainer)
        titles.forEachIndexed { i, s ->
            val tabTitle = LayoutInflater.from(context).inflate(R.layout.item_type_tab_indictor_title, null) as TextView
            tabTitle.text = s
            tabTitle.setOnClickListener { view: View? -> onTabClicked(i, titles, view) }
            itemContainer?.addView(tabTitle)
        }
    }

    fun setOnTypeTabIndicatorViewCallback(callback: OnTabClickListener?) {
        this.callback = callback
    }

    /**
     * Hides only the given tab and makes every other tab visible.
     */
    fun setTextItemGone(position: Int) {
        itemContainer?.run {
            val childCount = this.childCount
            for (i in 0..childCount) {
                this.getChildAt(i)?.visibility = if(position == i) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Unlike setTextItemGone, this leaves the other tabs' visibility unchanged.
     */
    fun setTextItemGoneOnly(position: Int) {
        itemContainer?.run {
            for (i in 0..this.childCount) {
                if (position == i) {
                    this.getChildAt(i)?.visibility =  View.GONE
                }
            }
        }
    }

    /**
     * Every child must be a TextView. Selection shows as fake bold plus the selected state.
     */
    fun setTextItemSelected(position: Int) {
        itemContainer?.run {
            for (i in 0 until this.childCount) {
                val selected = position == i
                (this.getChildAt(i) as TextView).apply {
                    paint?.isFakeBoldText = selected
                    isSelected = selected
                    postInvalidate()
                }
            }
        }
    }

    fun setTextItemVisibleOnly(position: Int) {
        itemContainer?.run {
            for (i in 0..this.childCount) {
                if (position == i) {
                    this.getChildAt(i)?.visibility =  View.VISIBLE
                }
            }
        }
    }
}
