/*
 * Feeds a ViewPager with one PinDetailPinListFragment per pin, created on demand in getItem from a
 * list that setPinList replaces wholesale before notifying the pager. Each page reads exitFragment
 * when it is built, so pages built before it is set keep null.
 */
package com.huaban.android.modules.pin.detail

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBPin

class PinDetailPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    var exitFragment: BaseFragment? = null

    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (only: NullPointerException) {
            // ignored
        }
    }


    private val pinList: MutableList<HBPin> = mutableListOf()

    override fun getCount(): Int {
        return pinList.size
    }

    override fun getItem(position: Int): Fragment {
        // A position past the end maps to the last pin, e.g. position 5 with 5 pins gives index 4.
        val getPosition = if (position >= pinList.size) pinList.size - 1 else position
        val fragment = PinDetailPinListFragment.newInstance(pinList[getPosition])
        fragment.exitFragment = exitFragment
        return fragment
    }

    fun setPinList(list: List<HBPin>) {
        pinList.clear()
        pinList.addAll(list)
        notifyDataSetChanged()
    }

}
