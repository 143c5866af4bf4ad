/*
 * Supplies one title view per CmsTab to a CommonNavigator, labelled with the tab's name. Tapping a
 * title switches the ViewPager to that page, and no indicator is drawn under the titles.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.music.view.AudioTabTitleView
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TabTitleAdapter(private val items: List<CmsTab>, private val viewPager: ViewPager) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        return AudioTabTitleView(context).apply {
            text = items[position].name
            setOnClickListener { selectTab(viewPager, position, it) }
        }
    }

    /**
     * Returning null leaves the strip without an indicator, so selection shows only through the
     * title views.
     */
    override fun getIndicator(context: Context): IPagerIndicator? = null

    private fun selectTab(viewPager: ViewPager, index: Int, view: View) {
        // Only the pager is changed here, and the tab strip catches up through the pager's
        // page-change callbacks.
        viewPager.currentItem = index
    }

}
