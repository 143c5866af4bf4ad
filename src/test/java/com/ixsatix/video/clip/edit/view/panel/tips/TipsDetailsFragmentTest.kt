/*
 * Tests TipsDetailsFragment after adding it to a plain activity and draining the main looper. One
 * test checks that a tip's title and numbered steps appear and that the back key removes only the
 * fragment. The other shows that a fragment created without a tip removes itself.
 */
package com.ixsatix.video.clip.edit.view.panel.tips

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.EditTips
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TipsDetailsFragmentTest {

    /**
     * commitNow and the idle call run the fragment through its start before the test inspects it.
     */
    private fun show(fragment: TipsDetailsFragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aTipShowsItsTitleAndNumberedStepsAndBackClosesIt() {
        val tips = EditTips.STROKE()
        val fragment = TipsDetailsFragment.createInstance(tips)
        val activity = show(fragment)
        val view = fragment.requireView()
        assertEquals(activity.getString(tips.title), view.findViewById<TextView>(R.id.titleView).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(tips.steps.size, list.adapter!!.itemCount)
        list.measure(0, 0)
        // A 5000 px tall layout binds the first row, so that its holder can be found.
        list.layout(0, 0, 1080, 5000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The serial numbers shown start at 1, while adapter positions start at 0.
        assertEquals("1", first.findViewById<TextView>(R.id.serialView).text.toString())
        assertEquals(activity.getString(tips.steps[0].title), first.findViewById<TextView>(R.id.stepTitleView).text.toString())

        // A back key-up on the fragment's view closes the fragment but leaves the activity open.
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutATipThePanelRemovesItself() {
        // Built without createInstance, so it has no tip, and after show it is no longer added.
        val fragment = TipsDetailsFragment()
        show(fragment)
        assertFalse(fragment.isAdded)
    }
}
