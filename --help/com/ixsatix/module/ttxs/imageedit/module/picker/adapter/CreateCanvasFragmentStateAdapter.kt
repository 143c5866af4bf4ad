package com.ixsatix.module.ttxs.imageedit.module.picker.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * @ClassName: CreateCanvasFragmentStateAdapter
 * @Description: 创建画布 viewpager2 适配器
 */
class CreateCanvasFragmentStateAdapter(
    activity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {
    /**
     * The page count is fixed at two, so fragments must hold at least two entries or
     * createFragment throws.
     */
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
