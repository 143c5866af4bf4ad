package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.music.view.AudioTabTitleView
import e3.a_2
import e3.c
import e3.d_2

class TabTitleAdapter(private val items: List<CmsTab>, private val viewPager: ViewPager) : a_2() {
    override fun a(): Int {
        return items.size
    }

    /**
     * One title per CmsTab; tapping it makes that position the ViewPager's current page.
     */
    override fun c(context: Context, position: Int): d_2 {
        return AudioTabTitleView(context).apply {
            text = items[position].name
            setOnClickListener { selectTab(viewPager, position, it) }
        }
    }

    override fun b(context: Context): c? = null

    private fun selectTab(viewPager: ViewPager, index: Int, view: View) {
        viewPager.currentItem = index
    }

}
