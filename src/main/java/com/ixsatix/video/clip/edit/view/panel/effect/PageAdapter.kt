/*
 * Supplies one EffectFragment per loaded tab, passing the page index and the host's captured time
 * and panel height. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the
 * resumed state.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability

class PageAdapter(
    private val state: DataCapability.PanelState,
    private val fragment: EditEffectSelectFragment,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Same source as TabAdapter's count, so pages and titles stay aligned.
     */
    override fun getCount(): Int = state.tabs.size

    override fun getItem(position: Int): Fragment {
        return EffectFragment.newInstance(position, fragment.currentTime, fragment.panelViewHeight)
    }
}
