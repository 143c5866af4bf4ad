/*
 * Tests TabTitleAdapter inside a CommonNavigator on a MagicIndicator, with the indicator and a
 * three-page ViewPager linked in both directions. The pager forwards its scroll and selection
 * callbacks to the indicator, and the adapter is given the pager so that a tapped title can turn
 * it. After layout the test finds the title views, checks their text and selected colour, taps the
 * third title, and checks both the pager and the colours.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixsatix.foundations.uikit.magicindicator.MagicIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.music.view.AudioTabTitleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabTitleAdapterTest {

    @Test
    fun theAudioTabsFollowThePagerAndATapTurnsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(activity).apply {
            // A minimal adapter whose three blank pages match the three tabs.
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, obj: Any) = view === obj
                override fun instantiateItem(container: ViewGroup, position: Int): Any = View(activity).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            }
        }
        val tabs = MagicIndicator(activity)
        val navigator = CommonNavigator(activity)
        navigator.adapter = TabTitleAdapter(listOf(CmsTab(id = 1, name = "Hot"), CmsTab(id = 2, name = "New"), CmsTab(id = 3, name = "Mine")), pager)
        tabs.navigator = navigator
        // Without this forwarding the indicator never hears of page changes, and the title colours
        // would stay as they are.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, px: Int) = tabs.onPageScrolled(position, offset, px)
            override fun onPageSelected(position: Int) = tabs.onPageSelected(position)
            override fun onPageScrollStateChanged(state: Int) = tabs.onPageScrollStateChanged(state)
        })
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(1080, 120))
            addView(pager, LinearLayout.LayoutParams(1080, 800))
        })
        // Running the looper lets layout happen, which creates the title views.
        shadowOf(Looper.getMainLooper()).idle()

        val titles = (0 until 3).map { findTitle(navigator, it) }
        assertEquals(listOf("Hot", "New", "Mine"), titles.map { it.text.toString() })
        // The first title starts out selected and shows the selected colour.
        assertEquals(Color.parseColor("#2254F4"), titles[0].currentTextColor)

        // Tapping the third title turns the pager to item 2. The page change then gives that title
        // the selected colour and returns the first title to the unselected one.
        titles[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(Color.parseColor("#2254F4"), titles[2].currentTextColor)
        assertEquals(Color.parseColor("#8D949E"), titles[0].currentTextColor)
    }

    /**
     * Walks the view tree depth first in child order, collecting every AudioTabTitleView, and
     * returns the one at [index]. An index past the number found throws.
     */
    private fun findTitle(root: View, index: Int): AudioTabTitleView {
        val found = mutableListOf<AudioTabTitleView>()
        fun walk(v: View) {
            if (v is AudioTabTitleView) found.add(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return found[index]
    }
}
