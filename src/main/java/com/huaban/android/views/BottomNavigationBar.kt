/*
 * Builds a horizontal five-tab bar in code from parallel lists indexed by tab position, with tab 2
 * as a larger, icon-only centre tab. Each click goes through selectTab, which asks the listener in
 * a fixed order before it restyles the tabs. mSelectedPosition holds the current tab and is
 * changed only by updateTabAppearance.
 */
package com.huaban.android.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.huaban.android.R

class BottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
  /**
   * These three lists must have the same length and order. init iterates over normalIcons, and
   * updateTabAppearance indexes the other two lists by child index.
   */
  private val normalIcons  = listOf<Int>(R.drawable.ic_tab_home_b,
      R.drawable.ic_tab_explore_b,
      R.drawable.ic_collect_normal,
      R.drawable.ic_tab_search_b,
      R.drawable.ic_tab_mine_b)

  /**
   * A null entry marks the icon-only tab. init force-unwraps every other entry, so only index 2
   * may be null.
   */
  private val tabTitles  = listOf<Int?>(R.string.title_follow,
      R.string.title_discover,
      //center
      null,
      R.string.title_search,
      R.string.title_me)

  private val selectedIcons = listOf<Int>(R.drawable.ic_tab_home_a,
      R.drawable.ic_tab_explore_a,
      R.drawable.ic_collect_selected,
      R.drawable.ic_tab_search_a,
      R.drawable.ic_tab_mine_a)

  var mSelectedPosition = 0
  private var tabSelectedListener:TabSelectedListener? = null


  init {
    orientation = LinearLayout.HORIZONTAL
    for (i in normalIcons.indices) {
      val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_navigation, this, false)
      view.findViewById<ImageView>(R.id.ivIcon).setImageResource(normalIcons[i])
      // The centre tab hides its label and enlarges its icon. The cast fails unless the icon's
      // layout params are this LayoutParams type.
      if (i == 2) {
        view.findViewById<TextView>(R.id.tvText).visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivIcon).apply {
          val lp = view.findViewById<ImageView>(R.id.ivIcon).layoutParams as LayoutParams
          lp.gravity = Gravity.CENTER
          lp.weight = 1f
          lp.width = resources.getDimensionPixelSize(R.dimen.bottom_navigation_icon_size_large)
          lp.height = resources.getDimensionPixelSize(R.dimen.bottom_navigation_icon_size_large)
          layoutParams = lp
        }
      } else {
        view.findViewById<TextView>(R.id.tvText).setText(resources.getString(tabTitles[i]!!))
      }
      view.setOnClickListener {
        selectTab(i)
      }
      addView(view)
    }
    // Tab 0 starts out looking selected, and the listener is not notified.
    updateTabAppearance(0)
  }

  private fun updateTabAppearance(position: Int) {
    mSelectedPosition = position
    for (i in 0 until childCount) {
      val tab = getChildAt(i)
      val icon = if (i == position) selectedIcons[i] else normalIcons[i]
      tab.findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
      tabTitles[i]?.let {
        // Only tabs that have a title are recoloured: black when selected, a translucent colour
        // otherwise.
        tab.findViewById<TextView>(R.id.tvText).setTextColor(Color.parseColor(if (i == position) "#000000" else "#731E2023"))
      }
    }
  }

  fun selectTab(i:Int) {
    // With no listener, the safe call gives null, which is not true, so every tap is ignored until
    // setTabSelectedListener has been called.
    if (tabSelectedListener?.onTabWillBeSelected(i) != true) {
      return
    }

    // If onTabEmptySelected returns true, the tab is only restyled and neither onTabSelected nor
    // onTabReselected fires.
    if (tabSelectedListener != null && tabSelectedListener!!.onTabEmptySelected(i)) {
      updateTabAppearance(i)
      return
    }

    // The old position is read before updateTabAppearance overwrites it, so moving from tab 1 to
    // tab 3 calls onTabSelected(3, 1).
    if (mSelectedPosition == i) {
      tabSelectedListener?.onTabReselected(i)
    } else {
      tabSelectedListener?.onTabSelected(i, mSelectedPosition)
    }

    updateTabAppearance(i)
  }

  fun setTabSelectedListener(listener: TabSelectedListener) {
    tabSelectedListener = listener
  }


  /**
   * Callbacks arrive in this order: onTabWillBeSelected as a gate, then onTabEmptySelected, then
   * either onTabReselected or onTabSelected.
   */
  interface TabSelectedListener {
    fun onTabWillBeSelected(position: Int): Boolean

    fun onTabSelected(position: Int, previous: Int)

    fun onTabReselected(position: Int)

    fun onTabEmptySelected(position: Int): Boolean
  }
}
