package com.ixsatix.video.clip.edit.view.panel

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.uikit.widget.GDGuideView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditWatermarkGuideFragmentTest {

    @Test
    fun theTileGuideShowsOverThePanelOnceAndTheBackKeyClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EditWatermarkGuideFragment.newInstance(100, 200)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The panel works on the activity's editor view model, and its guide is remembered as seen.
        assertSame(androidx.lifecycle.ViewModelProvider(activity)[EditViewModel::class.java], fragment.viewModel)
        // The store writes in the background.
        val end = System.currentTimeMillis() + 10000
        while (!EditWatermarkGuideFragment.isVideoClipTileEnabled() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(EditWatermarkGuideFragment.isVideoClipTileEnabled())
        assertTrue(fragment.binding.contentLayout.getChildAt(0) is GDGuideView)

        // A locked panel holds the back key: back closes the guide, not the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
        assertFalse(activity.isFinishing)
    }
}
