package com.ixsatix.module.ttxs.imageedit.text.font

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2的adapter
 */
class TextFontViewPagerAdapter(fragment: Fragment, mutableList: List<Fragment>) : FragmentStateAdapter(fragment) {
    private val fragments = mutableList

    /**
     * Returns the supplied instances by position. The page count is the list size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
