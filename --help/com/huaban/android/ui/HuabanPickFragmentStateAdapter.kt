package com.huaban.android.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HuabanPickFragmentStateAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        // The count is fixed at 2, so fragments must hold at least two items, and any beyond the
        // second are never shown.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the instance held in the list, not a fresh one.
        return fragments[position]
    }
}
