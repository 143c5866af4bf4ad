/*
 * Builds the tab title row for the effect panel from the same loaded tabs that PageAdapter pages
 * through. Both adapters read state.tabs.size, so there is one title for each page. Each title
 * shows its tab's name. A click is routed to the host fragment's change, which moves the indicator
 * and the pager together to that position.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import android.content.Context
import android.view.View

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.clip.music.view.MusicTabTitleIndicator
import com.ixsatix.video.clip.music.view.MusicTabTitleView

class TabAdapter(
    private val state: DataCapability.PanelState,
    private val fragment: EditEffectSelectFragment
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = state.tabs.size

    override fun getIndicator(context: Context): IPagerIndicator {
        // Uses the music panel's indicator and title view classes for the same look.
        return MusicTabTitleIndicator(context)
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        return MusicTabTitleView(context).apply {
            // position is within range because the navigator asks only for indices below getCount.
            setText(state.tabs[position].name)
            setOnClickListener { onTabClick(fragment, position, it) }
        }
    }

    private fun onTabClick(fragment: EditEffectSelectFragment, position: Int, view: View) {
        fragment.change(position)
    }
}
